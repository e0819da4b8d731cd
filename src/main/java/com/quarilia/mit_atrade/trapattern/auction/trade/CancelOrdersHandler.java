/*
 * Passes each message this handler receives, together with the screen it was built for, to
 * AtyMyCancelOrders.dispatchMessage, which does the handling.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import android.os.Handler;
import android.os.Message;

/**
 * Hands every message over to the cancel-orders screen.
 */
final class CancelOrdersHandler extends Handler {

    CancelOrdersHandler(AtyMyCancelOrders orders) {
        this.orders = orders;
    }

    @Override
    public final void handleMessage(Message msg) {
        AtyMyCancelOrders.dispatchMessage(orders, msg);
    }

    final AtyMyCancelOrders orders;

}
