/*
 * Second debounced listener for AtySellContractFrag. It shares onViewClicked with
 * SellFragViewClick, so that method picks the action from the view it is given.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SellFragViewClickSecond extends DebouncingOnClickListener {
    final AtySellContractFrag_ViewBinding binding;

    final AtySellContractFrag target;

    SellFragViewClickSecond(AtySellContractFrag_ViewBinding binding, AtySellContractFrag target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public final void doClick(View view) {
        target.onViewClicked(view);
    }
}
