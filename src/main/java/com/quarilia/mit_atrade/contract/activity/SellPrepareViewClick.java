/*
 * Debounced click listener for AtySellContractConfirmPrepare. It passes the tapped view to
 * onViewClicked once the base class's debounce allows the tap through.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SellPrepareViewClick extends DebouncingOnClickListener {
    final AtySellContractConfirmPrepare_ViewBinding binding;

    final AtySellContractConfirmPrepare target;

    SellPrepareViewClick(AtySellContractConfirmPrepare_ViewBinding binding, AtySellContractConfirmPrepare target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public final void doClick(View view) {
        target.onViewClicked(view);
    }
}
