/*
 * Debounced click listener for the cancel-orders screen that calls its parameterless onViewClicked
 * on every tap the base class accepts, discarding which view was tapped.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import android.view.View;

final class MyCancelOrdersPlainClick
        extends butterknife.internal.DebouncingOnClickListener {
    final AtyMyCancelOrders_ViewBinding binding;
    final AtyMyCancelOrders orders;

    MyCancelOrdersPlainClick(AtyMyCancelOrders_ViewBinding atyMyCancelOrders_ViewBinding,
                             AtyMyCancelOrders atyMyCancelOrders) {
        super();
        binding = atyMyCancelOrders_ViewBinding;
        orders = atyMyCancelOrders;
    }

    @Override
    public final void doClick(View view) {
        // This calls the no-argument overload, not the view-taking one used by the sibling
        // listeners.
        orders.onViewClicked();
    }
}
