/*
 * Debounced click listener that relays each tap accepted on a cancel-orders view, together with
 * the view, to the screen's view-taking onViewClicked.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import android.view.View;

final class MyCancelOrdersViewClick
        extends butterknife.internal.DebouncingOnClickListener {
    final AtyMyCancelOrders_ViewBinding binding;
    final AtyMyCancelOrders orders;

    MyCancelOrdersViewClick(AtyMyCancelOrders_ViewBinding atyMyCancelOrders_ViewBinding,
                            AtyMyCancelOrders atyMyCancelOrders) {
        super();
        binding = atyMyCancelOrders_ViewBinding;
        orders = atyMyCancelOrders;
    }

    @Override
    public final void doClick(View view) {
        // The base class filters rapid repeat taps; only accepted ones reach this call.
        orders.onViewClicked(view);
    }
}
