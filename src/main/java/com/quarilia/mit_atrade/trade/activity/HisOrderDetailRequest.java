/*
 * Sends one detail request for the activity's selectedOrder through the bound socket service. The
 * request is a JSON string built from the stored account's trader id and trade password and three
 * fields of the order.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.quarilia.mit_atrade.ATradeApp;

import java.util.HashMap;
import java.util.Map;

final class HisOrderDetailRequest implements Runnable {
    final AtyMyHisOrder.ServerCheckTask task;

    HisOrderDetailRequest(AtyMyHisOrder.ServerCheckTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        Map<String, String> data = new HashMap<>();
        data.put("ADAPTER", "2403");
        data.put("TRADERID", ATradeApp.userStore.getAccount(ATradeApp.appContext).getTraderId());
        data.put("TRADPWD", ATradeApp.userStore.getAccount(ATradeApp.appContext).getTradePassword());
        data.put("WAREID", task.owner.selectedOrder.get("WAREID"));
        // The order's FDATE and SERIALNO are sent as ORDDATE and ORDNO. MyOrderDetailRequest, by
        // contrast, reads keys with those names directly.
        data.put("ORDDATE", task.owner.selectedOrder.get("FDATE"));
        data.put("ORDNO", task.owner.selectedOrder.get("SERIALNO"));
        data.put("IPADDRESS", "192.168.15.170");
        // The map is built before this check. If no service is bound, the request is dropped with
        // no message.
        if (task.owner.backService == null) {
            return;
        }
        try {
            task.owner.backService.send(JSON.toJSONString(data));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
