/*
 * Debounced click callback from AtyDealOrder_ViewBinding for the submit view, forwarding the view
 * to AtyDealOrder.onViewClicked; the Butterknife base class drops rapid repeat clicks.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class DealOrderSubmitClickListener extends DebouncingOnClickListener {
    final AtyDealOrder dealOrder;
    final AtyDealOrder_ViewBinding binding;

    DealOrderSubmitClickListener(AtyDealOrder_ViewBinding binding, AtyDealOrder dealOrder) {
        this.binding = binding;
        this.dealOrder = dealOrder;
    }

    @Override
    public final void doClick(View view) {
        this.dealOrder.onViewClicked(view);
    }
}
