/*
 * Second debounced listener for AtyBuyContractConfirmPay. It calls the same onViewClicked as
 * BuyPayViewClick, so the handler picks the action from the view passed in.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class BuyPayViewClickSecond extends DebouncingOnClickListener {
    final AtyBuyContractConfirmPay_ViewBinding binding;

    final AtyBuyContractConfirmPay target;

    BuyPayViewClickSecond(AtyBuyContractConfirmPay_ViewBinding binding, AtyBuyContractConfirmPay target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public final void doClick(View view) {
        target.onViewClicked(view);
    }
}
