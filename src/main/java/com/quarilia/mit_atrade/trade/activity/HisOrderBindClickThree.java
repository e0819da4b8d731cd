/*
 * Hands a debounced click to AtyMyHisOrder.onViewClicked with its view. Since every
 * HisOrderBindClick listener targets that method, the view argument is what separates one control
 * from another.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class HisOrderBindClickThree extends DebouncingOnClickListener {
    final AtyMyHisOrder_ViewBinding binding;
    final AtyMyHisOrder activity;

    HisOrderBindClickThree(AtyMyHisOrder_ViewBinding binding, AtyMyHisOrder activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        activity.onViewClicked(view);
    }
}
