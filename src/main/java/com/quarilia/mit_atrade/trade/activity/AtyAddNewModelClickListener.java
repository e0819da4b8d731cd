/*
 * Forwards a click on any view this listener is attached to into the activity's onViewClicked; the
 * ButterKnife base class filters out rapid repeat clicks before doClick runs.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class AtyAddNewModelClickListener extends DebouncingOnClickListener {
    final AtyAddNewModel_ViewBinding binding;
    final AtyAddNewModel model;

    AtyAddNewModelClickListener(AtyAddNewModel_ViewBinding viewBinding, AtyAddNewModel activity) {
        binding = viewBinding;
        model = activity;
    }

    @Override
    public final void doClick(View view) {
        model.onViewClicked(view);
    }
}
