/*
 * A debounced click listener with the same body as SellGetPayClickAction. The clicked view goes to
 * AtySellContractConfirmGetPay.onViewClicked, and the base class drops clicks that arrive while
 * the debounce is active.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.view.View;

final class SellGetPayClickAction2
        extends butterknife.internal.DebouncingOnClickListener
{
    final AtySellContractConfirmGetPay_ViewBinding binding;
    final AtySellContractConfirmGetPay pay;

    SellGetPayClickAction2(AtySellContractConfirmGetPay_ViewBinding atySellContractConfirmGetPay_ViewBinding, AtySellContractConfirmGetPay atySellContractConfirmGetPay)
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
