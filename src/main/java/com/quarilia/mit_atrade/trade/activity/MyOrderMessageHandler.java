/*
 * Passes every message to the activity's handleAdapterMessage, so all of the handling logic stays
 * in AtyMyOrder.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.os.Handler;
import android.os.Message;

final class MyOrderMessageHandler extends Handler {
    final AtyMyOrder activity;

    MyOrderMessageHandler(AtyMyOrder activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
		activity.handleAdapterMessage(msg);
    }
}
