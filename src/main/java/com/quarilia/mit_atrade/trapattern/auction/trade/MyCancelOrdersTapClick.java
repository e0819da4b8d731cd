/*
 * Debounced click listener bound to a cancel-orders view that forwards each accepted tap, with the
 * tapped view, into the screen's shared onViewClicked handler.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import android.view.View;

final class MyCancelOrdersTapClick
        extends butterknife.internal.DebouncingOnClickListener {
    final AtyMyCancelOrders_ViewBinding binding;
    final AtyMyCancelOrders orders;

    MyCancelOrdersTapClick(AtyMyCancelOrders_ViewBinding atyMyCancelOrders_ViewBinding,
                           AtyMyCancelOrders atyMyCancelOrders) {
        super();
        binding = atyMyCancelOrders_ViewBinding;
        orders = atyMyCancelOrders;
    }

    @Override
    public final void doClick(View view) {
        // The view is forwarded so one handler can serve several bound widgets.
        orders.onViewClicked(view);
    }
}
