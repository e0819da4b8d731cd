/*
 * Sends a detail request for the selectedOrder of the owner of the ServerCheckTask held in the
 * activity field. The JSON carries the account's trader id and password, the order's WAREID,
 * ORDDATE and ORDNO, and an empty DOGNO.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.quarilia.mit_atrade.ATradeApp;

import java.util.HashMap;
import java.util.Map;

final class MyOrderDetailRequest implements Runnable {
    final AtyMyOrder.ServerCheckTask activity;

    MyOrderDetailRequest(AtyMyOrder.ServerCheckTask activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Map<String, String> data = new HashMap<>();
        data.put("ADAPTER", "2403");
        data.put("TRADERID", ATradeApp.userStore.getAccount(ATradeApp.appContext).getTraderId());
        data.put("TRADPWD", ATradeApp.userStore.getAccount(ATradeApp.appContext).getTradePassword());
        data.put("WAREID", activity.owner.selectedOrder.get("WAREID"));
        data.put("ORDDATE", activity.owner.selectedOrder.get("ORDDATE"));
        data.put("ORDNO", activity.owner.selectedOrder.get("ORDNO"));
        data.put("IPADDRESS", "192.168.15.170");
        data.put("DOGNO", "");
        // The map is built before this check. With no bound service, the request is dropped
        // without notice.
        if (activity.owner.backService == null) {
            return;
        }
        try {
            activity.owner.backService.send(JSON.toJSONString(data));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
