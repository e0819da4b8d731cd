/*
 * Passes a debounced tap to AtyMyDeals with the tapped view, so onViewClicked can decide which
 * action to run.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class MyDealsHistoryClickListener extends DebouncingOnClickListener {
    final AtyMyDeals myDeals;
    final AtyMyDeals_ViewBinding binding;

    MyDealsHistoryClickListener(AtyMyDeals_ViewBinding binding, AtyMyDeals myDeals) {
        this.binding = binding;
        this.myDeals = myDeals;
    }

    /**
     * The debouncing base drops repeat clicks until the next main-thread pass.
     */
    @Override
    public final void doClick(View view) {
        // Runs only once the base has let the click through, so a second tap in the same pass is
        // ignored.
        this.myDeals.onViewClicked(view);
    }
}
