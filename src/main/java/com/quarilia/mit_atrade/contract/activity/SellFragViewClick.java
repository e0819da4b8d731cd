/*
 * Debounced click listener for AtySellContractFrag. Taps passing the base class's debounce reach
 * onViewClicked along with the tapped view.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SellFragViewClick extends DebouncingOnClickListener {
    final AtySellContractFrag_ViewBinding binding;

    final AtySellContractFrag target;

    SellFragViewClick(AtySellContractFrag_ViewBinding binding, AtySellContractFrag target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public final void doClick(View view) {
        target.onViewClicked(view);
    }
}
