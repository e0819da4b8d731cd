/*
 * Forwards a debounced tap to AtyAddOrder, handing over the tapped view so onViewClicked can pick
 * the matching branch.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click: rapid repeat taps are dropped; all bindings share AtyAddOrder.onViewClicked.
 */
final class AddOrderNextStepClick extends DebouncingOnClickListener {
    final AtyAddOrder_ViewBinding binding;

    final AtyAddOrder order;

    AddOrderNextStepClick(AtyAddOrder_ViewBinding binding, AtyAddOrder order) {
        this.binding = binding;
        this.order = order;
    }

    @Override
    public final void doClick(View view) {
        // Runs only after the base lets the click through; any second tap in the same main-thread
        // pass never arrives here.
        this.order.onViewClicked(view);
    }
}
