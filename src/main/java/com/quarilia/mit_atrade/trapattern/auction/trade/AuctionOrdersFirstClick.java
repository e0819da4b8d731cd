/*
 * Debounced click listener for the auction-orders screen that forwards each accepted tap, with its
 * view, to the screen's common onViewClicked handler.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import android.view.View;

final class AuctionOrdersFirstClick
        extends butterknife.internal.DebouncingOnClickListener {
    final AtyAuctionOrders_ViewBinding binding;
    final AtyAuctionOrders orders;

    AuctionOrdersFirstClick(AtyAuctionOrders_ViewBinding atyAuctionOrders_ViewBinding,
                            AtyAuctionOrders atyAuctionOrders) {
        super();
        binding = atyAuctionOrders_ViewBinding;
        orders = atyAuctionOrders;
    }

    @Override
    public final void doClick(View view) {
        // Repeat taps are already filtered by the base class, so this only relays the view.
        orders.onViewClicked(view);
    }
}
