/*
 * Click action bound to the ware-info control. ButterKnife's debouncing base filters repeat taps.
 * doClick then forwards the view to the activity's onViewClicked, like the other add-model click
 * actions.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class AddNewModelWareInfoClickAction extends DebouncingOnClickListener {
    final AtyAddNewModel_ViewBinding binding;
    final AtyAddNewModel target;

    AddNewModelWareInfoClickAction(AtyAddNewModel_ViewBinding atyaddnewmodel_viewbinding, AtyAddNewModel atyaddnewmodel) {
        binding = atyaddnewmodel_viewbinding;
        target = atyaddnewmodel;
    }

    @Override
    public final void doClick(View view) {
        target.onViewClicked(view);
    }
}
