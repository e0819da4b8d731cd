/*
 * Debounced click listener bound for AtyBuyContractConfirmPay. Each tap that passes the base
 * class's debounce is handed, with its view, to the activity's onViewClicked.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class BuyPayViewClick extends DebouncingOnClickListener {
    final AtyBuyContractConfirmPay_ViewBinding binding;

    final AtyBuyContractConfirmPay target;

    BuyPayViewClick(AtyBuyContractConfirmPay_ViewBinding binding, AtyBuyContractConfirmPay target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public final void doClick(View view) {
        target.onViewClicked(view);
    }
}
