/*
 * Debounced click listener forwarding each accepted tap on a query-screen view, with the view, to
 * the screen's onViewClicked.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import android.view.View;

final class TurnDealQueryFirstClick
        extends butterknife.internal.DebouncingOnClickListener {
    final TurnDealQuery_ViewBinding binding;
    final TurnDealQuery query;

    TurnDealQueryFirstClick(TurnDealQuery_ViewBinding turnDealQuery_ViewBinding,
                            TurnDealQuery turnDealQuery) {
        super();
        binding = turnDealQuery_ViewBinding;
        query = turnDealQuery;
    }

    @Override
    public final void doClick(View view) {
        // Only taps passing the base class's repeat filter arrive here.
        query.onViewClicked(view);
    }
}
