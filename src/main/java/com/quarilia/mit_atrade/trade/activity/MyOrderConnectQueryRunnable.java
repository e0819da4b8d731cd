/*
 * Sends the order-list query once the socket service connects. The query is a JSON string with the
 * trader id, the trade password and an empty DOGNO. It reaches backService through the
 * connection's activity and sends nothing if that field is null by the time it runs.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.quarilia.mit_atrade.ATradeApp;

import java.util.HashMap;
import java.util.Map;

final class MyOrderConnectQueryRunnable implements Runnable {
    final MyOrderServiceConnection connection;

    MyOrderConnectQueryRunnable(MyOrderServiceConnection connection) {
        this.connection = connection;
    }

    @Override
    public final void run() {
        if (connection.activity.backService != null) {
            try {
                Map<String, String> data = new HashMap<>();
                data.put("ADAPTER", "2431");
                data.put("TRADERID", ATradeApp.userStore.getAccount(ATradeApp.appContext).getTraderId());
                data.put("TRADPWD", ATradeApp.userStore.getAccount(ATradeApp.appContext).getTradePassword());
                data.put("DOGNO", "");
                connection.activity.backService.send(JSON.toJSONString(data));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
