package com.quarilia.mit_atrade.trapattern.auction.trade;

import android.view.View;

/**
 * Debounced click listener that sends each accepted tap on a deal-transfer view, with the view, to
 * the screen's onViewClicked.
 */
final class TurnDealFirstClick
        extends butterknife.internal.DebouncingOnClickListener {
    final TurnDeal_ViewBinding binding;
    final TurnDeal deal;

    TurnDealFirstClick(TurnDeal_ViewBinding turnDeal_ViewBinding,
                       TurnDeal turnDeal) {
        super();
        binding = turnDeal_ViewBinding;
        deal = turnDeal;
    }

    @Override
    public final void doClick(View view) {
        // Rapid repeat taps are filtered by the base class first.
        deal.onViewClicked(view);
    }
}
