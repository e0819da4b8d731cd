/*
 * Debounced click listener that calls the orders screen's parameterless onViewClicked on each
 * accepted tap, discarding which view was tapped.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import android.view.View;

final class MyOrdersPlainClick
        extends butterknife.internal.DebouncingOnClickListener {
    final AtyMyOrders_ViewBinding binding;
    final AtyMyOrders orders;

    MyOrdersPlainClick(AtyMyOrders_ViewBinding atyMyOrders_ViewBinding,
                       AtyMyOrders atyMyOrders) {
        super();
        binding = atyMyOrders_ViewBinding;
        orders = atyMyOrders;
    }

    @Override
    public final void doClick(View view) {
        // The no-argument overload is used, so the view is not passed on.
        orders.onViewClicked();
    }
}
