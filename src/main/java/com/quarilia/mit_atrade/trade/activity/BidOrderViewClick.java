/*
 * Routes clicks on bound views of the bid screen to AtyBidOrder.onViewClicked, through
 * ButterKnife's debouncing listener, which drops rapid repeat clicks.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BidOrderViewClick extends DebouncingOnClickListener {
    final AtyBidOrder_ViewBinding binding;
    final AtyBidOrder bidOrder;

    BidOrderViewClick(AtyBidOrder_ViewBinding binding, AtyBidOrder bidOrder) {
        this.binding = binding;
        this.bidOrder = bidOrder;
    }

    @Override
    public final void doClick(View view) {
        this.bidOrder.onViewClicked(view);
    }
}
