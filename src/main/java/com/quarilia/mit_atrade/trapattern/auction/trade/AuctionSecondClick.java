/*
 * Debounced click listener that sends each accepted tap on a bound view, together with that view,
 * to the auction screen's onViewClicked.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import android.view.View;

final class AuctionSecondClick
        extends butterknife.internal.DebouncingOnClickListener {
    final AtyAuction_ViewBinding binding;
    final AtyAuction auction;

    AuctionSecondClick(AtyAuction_ViewBinding atyAuction_ViewBinding,
                       AtyAuction atyAuction) {
        super();
        binding = atyAuction_ViewBinding;
        auction = atyAuction;
    }

    @Override
    public final void doClick(View view) {
        // Taps arriving too close together are dropped by the base class before this runs.
        auction.onViewClicked(view);
    }
}
