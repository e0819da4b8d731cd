/*
 * A debounced click listener that forwards the clicked view to
 * AtySellContractConfirmGetPay.onViewClicked. SellGetPayClickAction2 does the same, so both lead
 * to one method that receives the clicked view.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.view.View;

final class SellGetPayClickAction
        extends butterknife.internal.DebouncingOnClickListener
{
    final AtySellContractConfirmGetPay_ViewBinding binding;
    final AtySellContractConfirmGetPay pay;

    SellGetPayClickAction(AtySellContractConfirmGetPay_ViewBinding atySellContractConfirmGetPay_ViewBinding, AtySellContractConfirmGetPay atySellContractConfirmGetPay)
    {
        binding = atySellContractConfirmGetPay_ViewBinding;
        pay = atySellContractConfirmGetPay;
    }

    @Override
    public final void doClick(View view)
    {
        pay.onViewClicked(view);
    }
}
