/*
 * Runs on the worker thread started by MyDealsServiceConnection once the socket service binds. It
 * sends a query with adapter code "2434" and the current trader's credentials through
 * AtyMyDeals.socketConnector.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.quarilia.mit_atrade.ATradeApp;

import java.util.HashMap;

final class MyDealsQueryRunnable implements Runnable {
    final MyDealsServiceConnection connection;

    MyDealsQueryRunnable(MyDealsServiceConnection connection) {
        this.connection = connection;
    }

    public final void run() {
        // socketConnector is set to null on disconnect, so a null here means the service is gone
        // and nothing is sent.
        if (this.connection.myDeals.socketConnector != null) {
            try {
                final HashMap map = new HashMap();
                map.put("ADAPTER", "2434");
                map.put("TRADERID", ATradeApp.settings.getAccount(ATradeApp.pattern).getTraderId());
                map.put("TRADPWD", ATradeApp.settings.getAccount(ATradeApp.pattern).getTradePassword());
                map.put("DOGNO", "");
                this.connection.myDeals.socketConnector.sendRequest(JSON.toJSONString(map));
                return;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
