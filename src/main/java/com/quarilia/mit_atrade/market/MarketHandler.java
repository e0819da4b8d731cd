/*
 * Handler that passes every message it receives to AtyMarket's static handleMarketMessage,
 * together with the activity.
 */
package com.quarilia.mit_atrade.market;

import android.os.Handler;
import android.os.Message;

final class MarketHandler extends Handler {

    final AtyMarket market;

    MarketHandler(AtyMarket market) {
        this.market = market;
    }

    @Override
    public final void handleMessage(Message msg) {
        AtyMarket.handleMarketMessage(market, msg);
    }
}
