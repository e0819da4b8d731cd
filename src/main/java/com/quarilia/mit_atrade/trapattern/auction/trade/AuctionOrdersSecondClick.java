/*
 * Debounced click listener bound to a view of the auction-orders screen; every tap that survives
 * the base class's repeat filter goes to the screen's onViewClicked.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import android.view.View;

final class AuctionOrdersSecondClick
        extends butterknife.internal.DebouncingOnClickListener {
    final AtyAuctionOrders_ViewBinding binding;
    final AtyAuctionOrders orders;

    AuctionOrdersSecondClick(AtyAuctionOrders_ViewBinding atyAuctionOrders_ViewBinding,
                             AtyAuctionOrders atyAuctionOrders) {
        super();
        binding = atyAuctionOrders_ViewBinding;
        orders = atyAuctionOrders;
    }

    @Override
    public final void doClick(View view) {
        // Nothing is decided here; the clicked view is passed straight to the screen.
        orders.onViewClicked(view);
    }
}
