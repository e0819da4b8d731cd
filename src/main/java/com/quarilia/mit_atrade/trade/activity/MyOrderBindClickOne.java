/*
 * Forwards a debounced click to AtyMyOrder.onViewClicked. Both MyOrderBindClick listeners target
 * that method, so it tells the controls apart by the view it receives.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class MyOrderBindClickOne extends DebouncingOnClickListener {
    final AtyMyOrder_ViewBinding binding;
    final AtyMyOrder activity;

    MyOrderBindClickOne(AtyMyOrder_ViewBinding binding, AtyMyOrder activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        activity.onViewClicked(view);
    }
}
