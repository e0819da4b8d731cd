/*
 * Third debounced listener for AtyBuyContractOpenBL. It forwards the tapped view to the same
 * onViewClicked used by OpenBlViewClick and OpenBlViewClickSecond.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class OpenBlViewClickThird extends DebouncingOnClickListener {
    final AtyBuyContractOpenBL_ViewBinding binding;

    final AtyBuyContractOpenBL target;

    OpenBlViewClickThird(AtyBuyContractOpenBL_ViewBinding binding, AtyBuyContractOpenBL target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public final void doClick(View view) {
        target.onViewClicked(view);
    }
}
