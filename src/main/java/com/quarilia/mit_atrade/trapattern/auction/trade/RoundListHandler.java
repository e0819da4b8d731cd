/*
 * Handler bound to the looper of the thread that builds it, forwarding every message to the
 * round-list screen's dispatchMessage.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import android.os.Handler;
import android.os.Message;

final class RoundListHandler extends Handler {
    final AtyRoundList list;

    RoundListHandler(AtyRoundList atyRoundList) {
        super();
        list = atyRoundList;
    }

    @Override
    public final void handleMessage(Message message) {
        list.dispatchMessage(message);
    }
}
