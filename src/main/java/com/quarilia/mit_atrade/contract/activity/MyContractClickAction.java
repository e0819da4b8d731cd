/*
 * A debounced click listener that hands the clicked view unchanged to AtyMyContract.onViewClicked;
 * the base class suppresses rapid repeat clicks before doClick is reached.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.view.View;

final class MyContractClickAction
        extends butterknife.internal.DebouncingOnClickListener
{
    final AtyMyContract_ViewBinding binding;
    final AtyMyContract contract;

    MyContractClickAction(AtyMyContract_ViewBinding myContract_ViewBinding, AtyMyContract atyMyContract)
    {
        binding = myContract_ViewBinding;
        contract = atyMyContract;
    }

    @Override
    public final void doClick(View view)
    {
        contract.onViewClicked(view);
    }
}
