/*
 * Builds the request that deals against an existing order held by AtyDealOrder and sends it. It
 * combines the order's fields from orderData, the price and quantity typed on screen, the chosen
 * guaranteeType and the current account's trader id and password. The map is serialised to JSON
 * with fastjson and passed to backService.sendRequest, reached through the ServerCheckTask that
 * created this runnable.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.util.numbers.DecimalMath;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;

import java.util.HashMap;
import java.util.Map;

final class DealOrderSubmitRunnable implements Runnable {
    final AtyDealOrder.ServerCheckTask dealOrderHolder;

    DealOrderSubmitRunnable(AtyDealOrder.ServerCheckTask serverCheckTask) {
        this.dealOrderHolder = serverCheckTask;
    }

    public final void run() {
        Map map = new HashMap();
        map.put("ADAPTER", "2402");
        map.put("TRADERID", ATradeApp.settings.getAccount(ATradeApp.pattern).getTraderId());
        map.put("TRADPWD", ATradeApp.settings.getAccount(ATradeApp.pattern).getTradePassword());
        map.put("WAREID", this.dealOrderHolder.dealOrder.orderData.get("WAREID"));
        // The side sent is the opposite of the existing order's side: "B" becomes "S", and any
        // other value, including a missing one, becomes "B".
        if ("B".equals(this.dealOrderHolder.dealOrder.orderData.get("BUYORSAL"))) {
            map.put("BUYORSAL", "S");
        } else {
            map.put("BUYORSAL", "B");
        }
        // The typed price is trimmed, parsed and multiplied by 100.0, so an entry of 12.5 goes out
        // as 1250.0.
        map.put("PRICE",
                DecimalMath.multiply
                        (NumberFormatUtils.parseDoubleOrZero(this.dealOrderHolder.dealOrder.editPrice.getText().toString().trim()),
                                100.0D));
        // The quantity is scaled by 10000.0 in the same way, so 2 goes out as 20000.0.
        map.put("ORDVOLUME",
                DecimalMath.multiply
                        (NumberFormatUtils.parseDoubleOrZero(this.dealOrderHolder.dealOrder.editNum.getText().toString().trim()),
                                10000.0D));
        map.put("PUTMODE", this.dealOrderHolder.dealOrder.guaranteeType);
        // The existing order's ORDDATE and ORDNO are sent as the opposite order's date and number,
        // which ties this deal to that order.
        map.put("OPPORDDATE", this.dealOrderHolder.dealOrder.orderData.get("ORDDATE"));
        map.put("OPPORDNO", this.dealOrderHolder.dealOrder.orderData.get("ORDNO"));
        map.put("IPADDRESS", "192.168.15.170");
        // A RemoteException is only printed, and no message goes to the screen, so the user sees
        // no failure from this path.
        try {
            this.dealOrderHolder.dealOrder.backService.sendRequest(JSON.toJSONString(map));
            return;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
