/*
 * Sends "getAllWaresMarket" through the activity's socket service, reached via the starter and its
 * connection. A RemoteException is logged and its stack trace printed.
 */
package com.quarilia.mit_atrade.market;

import android.os.RemoteException;

import com.quarilia.mit_atrade.commons.base.log.AppLog;

final class MarketWaresRequester implements Runnable {
    final MarketConnectionStarter starter;
    MarketWaresRequester(MarketConnectionStarter c) {
        this.starter = c;
    }

    @Override
    public final void run() {
        try {
            starter.connection.market.socketService.sendRequest("getAllWaresMarket");
        } catch (RemoteException e) {
            AppLog.error(AtyMarket.TAG6, "2、价格波动订阅品种异常========>");
            e.printStackTrace();
        }
    }
}
