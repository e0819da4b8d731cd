/*
 * Second debounced listener for AtyBuyContractOpenBL. Like the other two, it funnels taps into the
 * single onViewClicked, which must branch on the view it receives.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class OpenBlViewClickSecond extends DebouncingOnClickListener {
    final AtyBuyContractOpenBL_ViewBinding binding;

    final AtyBuyContractOpenBL target;

    OpenBlViewClickSecond(AtyBuyContractOpenBL_ViewBinding binding, AtyBuyContractOpenBL target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public final void doClick(View view) {
        target.onViewClicked(view);
    }
}
