/*
 * Forwards clicks on bound confirm-order views to AtyConfirmOrder.onViewClicked through
 * ButterKnife's debouncing base class, which drops rapid repeat clicks.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

 class ConfirmOrderViewClick extends DebouncingOnClickListener {
    final AtyConfirmOrder_ViewBinding binding;
    final AtyConfirmOrder order;

    ConfirmOrderViewClick(AtyConfirmOrder_ViewBinding binding, AtyConfirmOrder order) {
        this.binding = binding;
        this.order = order;
    }

    @Override
    public final void doClick(View view) {
        this.order.onViewClicked(view);
    }
}
