/*
 * Debounced click listener relaying each accepted tap on a query-screen view, together with the
 * view, to the screen's onViewClicked handler.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import android.view.View;

final class TurnDealQuerySecondClick
        extends butterknife.internal.DebouncingOnClickListener {
    final TurnDealQuery_ViewBinding binding;
    final TurnDealQuery query;

    TurnDealQuerySecondClick(TurnDealQuery_ViewBinding turnDealQuery_ViewBinding,
                             TurnDealQuery turnDealQuery) {
        super();
        binding = turnDealQuery_ViewBinding;
        query = turnDealQuery;
    }

    @Override
    public final void doClick(View view) {
        // Quick repeat taps have already been dropped by the base class.
        query.onViewClicked(view);
    }
}
