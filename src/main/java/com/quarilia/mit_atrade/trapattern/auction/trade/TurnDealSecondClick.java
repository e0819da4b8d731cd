/*
 * Debounced click listener that forwards each accepted tap on a deal-transfer view, with the view,
 * to the screen's onViewClicked.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import android.view.View;

final class TurnDealSecondClick
        extends butterknife.internal.DebouncingOnClickListener {
    final TurnDeal_ViewBinding binding;
    final TurnDeal deal;

    TurnDealSecondClick(TurnDeal_ViewBinding turnDeal_ViewBinding,
                        TurnDeal turnDeal) {
        super();
        binding = turnDeal_ViewBinding;
        deal = turnDeal;
    }

    @Override
    public final void doClick(View view) {
        // Repeat taps are already filtered out by the base class.
        deal.onViewClicked(view);
    }
}
