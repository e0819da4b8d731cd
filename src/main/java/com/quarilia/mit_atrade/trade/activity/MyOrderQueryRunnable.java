/*
 * Sends the order-list query through the socket service. The JSON holds the trader id, the trade
 * password and an empty DOGNO, the same payload MyOrderConnectQueryRunnable sends. It reaches
 * backService through the TradeReceiver's owner.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.quarilia.mit_atrade.ATradeApp;

import java.util.HashMap;
import java.util.Map;

final class MyOrderQueryRunnable implements Runnable {
    final AtyMyOrder.TradeReceiver task;

    MyOrderQueryRunnable(AtyMyOrder.TradeReceiver task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // When the service is unbound nothing is sent, and a RemoteException only prints its
        // trace.
        if (task.owner.backService != null) {
            try {
                Map<String, String> data = new HashMap<>();
                data.put("ADAPTER", "2431");
                data.put("TRADERID", ATradeApp.userStore.getAccount(ATradeApp.appContext).getTraderId());
                data.put("TRADPWD", ATradeApp.userStore.getAccount(ATradeApp.appContext).getTradePassword());
                data.put("DOGNO", "");
                task.owner.backService.send(JSON.toJSONString(data));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
