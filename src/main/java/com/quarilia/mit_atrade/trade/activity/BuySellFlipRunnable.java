/*
 * Builds a 243F request for the current order's WAREID on the opposite side, using the trader id
 * and password of the account for ATradeApp.pattern and the firm id typed into the firm field, and
 * sends it as JSON through the activity's tradeService.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.quarilia.mit_atrade.ATradeApp;

import java.util.HashMap;
import java.util.Map;

final class BuySellFlipRunnable implements Runnable {
    final AtyAddOrderNext.ServerCheckTask holder;

    BuySellFlipRunnable(AtyAddOrderNext.ServerCheckTask holder) {
        this.holder = holder;
    }

    public final void run() {
        Map request = new HashMap();
        request.put("ADAPTER", "243F");
        request.put("TRADERID", ATradeApp.settings.getAccount(ATradeApp.pattern).getTraderId());
        request.put("TRADPWD", ATradeApp.settings.getAccount(ATradeApp.pattern).getTradePassword());
        request.put("WAREID", this.holder.activity.orderData.get("WAREID"));
        // Ask for the opposite side of the current order
        if ("B".equals(this.holder.activity.orderData.get("BUYORSAL"))) {
            request.put("BUYORSAL", "S");
        } else {
            // Any value other than "B", null included, produces a buy request.
            request.put("BUYORSAL", "B");
        }

        // Trimmed so that leading or trailing spaces typed into the field are not sent.
        request.put("FIRMID", this.holder.activity.firmNameInput.getText().toString().trim());

        try {
            // A RemoteException is only printed, so a failed send gives the user no feedback.
            this.holder.activity.tradeService.send(JSON.toJSONString(request));
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }
}
