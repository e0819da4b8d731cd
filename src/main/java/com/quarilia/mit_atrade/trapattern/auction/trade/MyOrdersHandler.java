/*
 * Handler bound to the looper of the thread that creates it; it passes every message to the orders
 * screen's handleOrderMessage.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import android.os.Handler;
import android.os.Message;

// Referenced classes of package com.quarilia.mit_atrade.trapattern.auction.trade:
//            AtyMyOrders

final class MyOrdersHandler extends Handler {
    final AtyMyOrders orders;

    MyOrdersHandler(AtyMyOrders atyMyOrders) {
        super();
        orders = atyMyOrders;
    }

    @Override
    public final void handleMessage(Message message) {
        // Every message code is forwarded; filtering happens in the screen.
        orders.handleOrderMessage(message);
    }
}
