/*
 * Debounced click listener that hands each accepted tap on a bound view to the auction screen's
 * shared onViewClicked method.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import android.view.View;

final class AuctionFirstClick
        extends butterknife.internal.DebouncingOnClickListener {
    final AtyAuction_ViewBinding binding;
    final AtyAuction auction;

    AuctionFirstClick(AtyAuction_ViewBinding atyAuction_ViewBinding,
                      AtyAuction atyAuction) {
        super();
        binding = atyAuction_ViewBinding;
        auction = atyAuction;
    }

    @Override
    public final void doClick(View view) {
        // The base class drops rapid repeat taps before doClick runs; the clicked view is passed
        // through unchanged.
        auction.onViewClicked(view);
    }
}
