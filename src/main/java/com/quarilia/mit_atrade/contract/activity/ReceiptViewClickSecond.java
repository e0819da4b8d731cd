/*
 * Second debounced listener for AtyBuyContractConfirmReceipt. It calls the same onViewClicked as
 * ReceiptViewClick, so the handler must branch on the tapped view to act.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ReceiptViewClickSecond extends DebouncingOnClickListener {
    final AtyBuyContractConfirmReceipt_ViewBinding binding;

    final AtyBuyContractConfirmReceipt target;

    ReceiptViewClickSecond(AtyBuyContractConfirmReceipt_ViewBinding binding, AtyBuyContractConfirmReceipt target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public final void doClick(View view) {
        target.onViewClicked(view);
    }
}
