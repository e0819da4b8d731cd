/*
 * Debounced click listener forwarding each accepted tap on an orders-screen view, with that view,
 * to the screen's shared onViewClicked.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import android.view.View;

final class MyOrdersTapClick
        extends butterknife.internal.DebouncingOnClickListener {
    final AtyMyOrders_ViewBinding binding;
    final AtyMyOrders orders;

    MyOrdersTapClick(AtyMyOrders_ViewBinding atyMyOrders_ViewBinding,
                     AtyMyOrders atyMyOrders) {
        super();
        binding = atyMyOrders_ViewBinding;
        orders = atyMyOrders;
    }

    @Override
    public final void doClick(View view) {
        // The base class has already dropped quick repeat taps by this point.
        orders.onViewClicked(view);
    }
}
