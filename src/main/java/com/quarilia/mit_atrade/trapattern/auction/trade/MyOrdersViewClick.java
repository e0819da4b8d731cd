/*
 * Debounced click listener that relays each tap accepted on an orders-screen view, together with
 * the view, to the screen's onViewClicked.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import android.view.View;

final class MyOrdersViewClick
        extends butterknife.internal.DebouncingOnClickListener {
    final AtyMyOrders_ViewBinding binding;
    final AtyMyOrders orders;

    MyOrdersViewClick(AtyMyOrders_ViewBinding atyMyOrders_ViewBinding,
                      AtyMyOrders atyMyOrders) {
        super();
        binding = atyMyOrders_ViewBinding;
        orders = atyMyOrders;
    }

    @Override
    public final void doClick(View view) {
        // Nothing is decided here; the screen handles the view.
        orders.onViewClicked(view);
    }
}
