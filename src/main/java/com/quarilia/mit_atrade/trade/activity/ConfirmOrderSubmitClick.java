/*
 * Passes debounced clicks on bound views of the confirm-order screen to
 * AtyConfirmOrder.onViewClicked; ButterKnife's base class drops rapid repeat clicks before they
 * get here.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

 class ConfirmOrderSubmitClick extends DebouncingOnClickListener {
    final AtyConfirmOrder_ViewBinding binding;
    final AtyConfirmOrder order;

    ConfirmOrderSubmitClick(AtyConfirmOrder_ViewBinding binding, AtyConfirmOrder order) {
        this.binding = binding;
        this.order = order;
    }

    @Override
    public final void doClick(View view) {
        this.order.onViewClicked(view);
    }
}
