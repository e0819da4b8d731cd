/*
 * Debounced click listener for AtyBuyContractConfirmReceipt. Each tap that the base class lets
 * through is handed, with its view, to the activity's onViewClicked.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ReceiptViewClick extends DebouncingOnClickListener {
    final AtyBuyContractConfirmReceipt_ViewBinding binding;

    final AtyBuyContractConfirmReceipt target;

    ReceiptViewClick(AtyBuyContractConfirmReceipt_ViewBinding binding, AtyBuyContractConfirmReceipt target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public final void doClick(View view) {
        target.onViewClicked(view);
    }
}
