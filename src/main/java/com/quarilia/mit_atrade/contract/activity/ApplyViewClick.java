/*
 * Debounced click listener that passes the tapped view to AtyContractApply.onViewClicked, leaving
 * ButterKnife's base class to decide whether the tap gets through.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ApplyViewClick extends DebouncingOnClickListener {
    final AtyContractApply_ViewBinding binding;

    final AtyContractApply target;

    ApplyViewClick(AtyContractApply_ViewBinding binding, AtyContractApply target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public final void doClick(View view) {
        target.onViewClicked(view);
    }
}
