/*
 * Passes a debounced click on to AtyAddOrderNext.onViewClicked, handing over the clicked view
 * unchanged.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class AddOrderNextAttachmentClick extends DebouncingOnClickListener {
    final AtyAddOrderNext_ViewBinding binding;

    final AtyAddOrderNext activity;

    AddOrderNextAttachmentClick(AtyAddOrderNext_ViewBinding binding, AtyAddOrderNext activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        // Reached only after the debounce gate in ButterKnife's onClick lets this tap through;
        // quick repeat taps are dropped.
        this.activity.onViewClicked(view);
    }
}
