/*
 * Second debounced click listener for AtyContractApply. It calls the same onViewClicked as
 * ApplyViewClick, so the activity must tell the tapped views apart by the view it receives.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ApplyViewClickSecond extends DebouncingOnClickListener {
    final AtyContractApply_ViewBinding binding;

    final AtyContractApply target;

    ApplyViewClickSecond(AtyContractApply_ViewBinding binding, AtyContractApply target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public final void doClick(View view) {
        target.onViewClicked(view);
    }
}
