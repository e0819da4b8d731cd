/*
 * Debounced click listener that forwards each tap it accepts on an auction-orders view to the
 * screen's single onViewClicked method, passing the view along.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import android.view.View;

final class AuctionOrdersThirdClick
        extends butterknife.internal.DebouncingOnClickListener {
    final AtyAuctionOrders_ViewBinding binding;
    final AtyAuctionOrders orders;

    AuctionOrdersThirdClick(AtyAuctionOrders_ViewBinding atyAuctionOrders_ViewBinding,
                            AtyAuctionOrders atyAuctionOrders) {
        super();
        binding = atyAuctionOrders_ViewBinding;
        orders = atyAuctionOrders;
    }

    @Override
    public final void doClick(View view) {
        // The base class has already discarded quick repeat taps by this point.
        orders.onViewClicked(view);
    }
}
