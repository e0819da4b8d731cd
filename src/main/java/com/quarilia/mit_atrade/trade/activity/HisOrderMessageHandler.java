/*
 * Hands every message, together with the activity, to the static AtyMyHisOrder.handleOrderMessage.
 * This keeps the handler itself free of logic.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.os.Handler;
import android.os.Message;

final class HisOrderMessageHandler extends Handler {
    final AtyMyHisOrder activity;

    HisOrderMessageHandler(AtyMyHisOrder activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
		AtyMyHisOrder.handleOrderMessage(activity, message);
    }
}
