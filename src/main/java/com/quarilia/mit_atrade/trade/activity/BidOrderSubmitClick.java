/*
 * Forwards a debounced tap to AtyBidOrder with the tapped view, so onViewClicked can tell which
 * control fired.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

 /**
  * A second bound view with the same debounced forwarding to onViewClicked.
  */
 class BidOrderSubmitClick extends DebouncingOnClickListener {
    final AtyBidOrder_ViewBinding binding;
    final AtyBidOrder bidOrder;

    BidOrderSubmitClick(AtyBidOrder_ViewBinding binding, AtyBidOrder bidOrder) {
        this.binding = binding;
        this.bidOrder = bidOrder;
    }

    @Override
    public final void doClick(View view) {
        // The base's static enabled flag also blocks other debounced views until its re-enable
        // runnable runs.
        this.bidOrder.onViewClicked(view);
    }
}
