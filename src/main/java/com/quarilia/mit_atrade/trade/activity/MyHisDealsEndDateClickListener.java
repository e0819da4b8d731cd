/*
 * Debounced click callback from AtyMyHisDeals_ViewBinding for the end-date view, forwarding the
 * view to AtyMyHisDeals.onViewClicked; quick repeat taps are filtered by the base class.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class MyHisDealsEndDateClickListener extends DebouncingOnClickListener {
    final AtyMyHisDeals hisDeals;
    final AtyMyHisDeals_ViewBinding binding;

    MyHisDealsEndDateClickListener(AtyMyHisDeals_ViewBinding binding, AtyMyHisDeals hisDeals) {
        this.binding = binding;
        this.hisDeals = hisDeals;
    }

    @Override
    public final void doClick(View view) {
        this.hisDeals.onViewClicked(view);
    }
}
