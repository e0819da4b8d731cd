/*
 * Builds the request for adapter 2402, a counter order against the bid activity's selected order.
 * It takes the account settings, the order data and the typed price and quantity, then serializes
 * the map with fastjson and sends it through the bound socket service.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.util.numbers.DecimalMath;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;

import java.util.HashMap;
import java.util.Map;

final class BidOrderSubmitTask implements Runnable {
    final AtyBidOrder.ServerCheckTask task;

    BidOrderSubmitTask(AtyBidOrder.ServerCheckTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        Map bidOrderMap = new HashMap();
        bidOrderMap.put("ADAPTER", "2402");
        bidOrderMap.put("TRADERID", ATradeApp.settings.getAccount(ATradeApp.pattern).getTraderId());
        bidOrderMap.put("TRADPWD", ATradeApp.settings.getAccount(ATradeApp.pattern).getTradePassword());
        bidOrderMap.put("WAREID", this.task.bidOrder.orderData.get("WAREID"));
        // the counter order takes the opposite side
        if ("B".equals(this.task.bidOrder.orderData.get("BUYORSAL"))) {
            bidOrderMap.put("BUYORSAL", "S");
        } else {
            // Any value other than exactly B, null included, lands here and sends B.
            bidOrderMap.put("BUYORSAL", "B");
        }
        // Price is scaled by 100 and volume by 10000: typing 12.34 and 2 sends 1234.0 and 20000.0.
        bidOrderMap.put("PRICE", DecimalMath.multiply(NumberFormatUtils.parseDoubleOrZero(this.task.bidOrder.priceInput.getText().toString().trim()), 100.0d));
        bidOrderMap.put("ORDVOLUME", DecimalMath.multiply(NumberFormatUtils.parseDoubleOrZero(this.task.bidOrder.numInput.getText().toString().trim()), 10000.0d));
        bidOrderMap.put("PUTMODE", this.task.bidOrder.payMode);
        // OPPORDDATE and OPPORDNO point the new order at the original one by its date and number.
        bidOrderMap.put("OPPORDDATE", this.task.bidOrder.orderData.get("ORDDATE"));
        bidOrderMap.put("OPPORDNO", this.task.bidOrder.orderData.get("ORDNO"));
        bidOrderMap.put("IPADDRESS", "192.168.15.170");
        // A RemoteException is only printed; nothing is reported back from here.
        try {
            this.task.bidOrder.backService.sendRequest(JSON.toJSONString(bidOrderMap));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
