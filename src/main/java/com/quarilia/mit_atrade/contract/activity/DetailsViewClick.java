/*
 * Debounced click listener for AtyContractDetails. It calls onViewClicked with no argument, so the
 * handler runs the same way whichever bound view was tapped.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class DetailsViewClick extends DebouncingOnClickListener {
    final AtyContractDetails_ViewBinding binding;

    final AtyContractDetails target;

    DetailsViewClick(AtyContractDetails_ViewBinding binding, AtyContractDetails target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public final void doClick(View view) {
        target.onViewClicked();
    }
}
