/*
 * Sends a cancel request, adapter 2440, for the bid activity's order. The order is identified by
 * its date, number and ware id, and the request also carries the account's trader id and trade
 * password.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.quarilia.mit_atrade.ATradeApp;

import java.util.HashMap;
import java.util.Map;

  class CancelOrderTask implements Runnable {
    final CancelOrderDialogClick clickListener;

    CancelOrderTask(CancelOrderDialogClick clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void run() {
        // With no bound service the cancel is skipped silently, with no message to the user.
        if (this.clickListener.dialog.bidOrder.backService != null) {
            try {
                Map cancelOrderMap = new HashMap();
                cancelOrderMap.put("ADAPTER", "2440");
                cancelOrderMap.put("TRADERID", ATradeApp.settings.getAccount(ATradeApp.pattern).getTraderId());
                cancelOrderMap.put("TRADPWD", ATradeApp.settings.getAccount(ATradeApp.pattern).getTradePassword());
                cancelOrderMap.put("ORDDATE", this.clickListener.dialog.bidOrder.orderData.get("ORDDATE"));
                cancelOrderMap.put("ORDNO", this.clickListener.dialog.bidOrder.orderData.get("ORDNO"));
                cancelOrderMap.put("WAREID", this.clickListener.dialog.bidOrder.orderData.get("WAREID"));
                this.clickListener.dialog.bidOrder.backService.sendRequest(JSON.toJSONString(cancelOrderMap));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
