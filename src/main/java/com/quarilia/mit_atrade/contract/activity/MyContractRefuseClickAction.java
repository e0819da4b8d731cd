/*
 * Debouncing click action that routes a tap to AtyMyContract.onViewClicked; the binding and the
 * activity are both fixed at construction.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.view.View;

/**
 * Same forwarding as MyContractClickAction; onViewClicked receives this button's view.
 */
final class MyContractRefuseClickAction
        extends butterknife.internal.DebouncingOnClickListener
{
    final AtyMyContract_ViewBinding binding;
    final AtyMyContract contract;

    MyContractRefuseClickAction(AtyMyContract_ViewBinding myContract_ViewBinding, AtyMyContract atyMyContract)
    {
        binding = myContract_ViewBinding;
        contract = atyMyContract;
    }

    @Override
    public final void doClick(View view)
    {
        // The tapped view is forwarded unchanged, so the activity chooses the action from its id.
        contract.onViewClicked(view);
    }
}
