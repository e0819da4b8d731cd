/*
 * Second debounced listener for AtySellContractConfirmPrepare. Both listeners lead to the same
 * onViewClicked, which must tell the bound views apart by the view argument.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SellPrepareViewClickSecond extends DebouncingOnClickListener {
    final AtySellContractConfirmPrepare_ViewBinding binding;

    final AtySellContractConfirmPrepare target;

    SellPrepareViewClickSecond(AtySellContractConfirmPrepare_ViewBinding binding, AtySellContractConfirmPrepare target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public final void doClick(View view) {
        target.onViewClicked(view);
    }
}
