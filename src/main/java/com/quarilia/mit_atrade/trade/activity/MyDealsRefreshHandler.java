package com.quarilia.mit_atrade.trade.activity;

import android.os.Handler;
import android.os.Message;

final class MyDealsRefreshHandler extends Handler {
    final AtyMyDeals myDeals;

    MyDealsRefreshHandler(AtyMyDeals myDeals) {
        this.myDeals = myDeals;
    }

    /**
     * Only the message reaches AtyMyDeals.handleUiMessage; the held activity is not passed.
     */
    public final void handleMessage(Message message) {
        AtyMyDeals.handleUiMessage(message);
    }
}
