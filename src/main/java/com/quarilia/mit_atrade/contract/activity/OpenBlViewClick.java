/*
 * Debounced click listener for AtyBuyContractOpenBL. Taps that get past the base class's debounce
 * reach onViewClicked along with the tapped view.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class OpenBlViewClick extends DebouncingOnClickListener {
    final AtyBuyContractOpenBL_ViewBinding binding;

    final AtyBuyContractOpenBL target;

    OpenBlViewClick(AtyBuyContractOpenBL_ViewBinding binding, AtyBuyContractOpenBL target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public final void doClick(View view) {
        target.onViewClicked(view);
    }
}
