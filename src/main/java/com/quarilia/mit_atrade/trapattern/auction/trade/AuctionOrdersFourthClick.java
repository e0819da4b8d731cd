/*
 * Debounced click listener bound to a view of the auction-orders screen; it routes each tap that
 * passes the repeat filter into the screen's shared click handler.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import android.view.View;

final class AuctionOrdersFourthClick
        extends butterknife.internal.DebouncingOnClickListener {
    final AtyAuctionOrders_ViewBinding binding;
    final AtyAuctionOrders orders;

    AuctionOrdersFourthClick(AtyAuctionOrders_ViewBinding atyAuctionOrders_ViewBinding,
                             AtyAuctionOrders atyAuctionOrders) {
        super();
        binding = atyAuctionOrders_ViewBinding;
        orders = atyAuctionOrders;
    }

    @Override
    public final void doClick(View view) {
        // The view is forwarded unchanged, leaving the screen's handler to act on it.
        orders.onViewClicked(view);
    }
}
