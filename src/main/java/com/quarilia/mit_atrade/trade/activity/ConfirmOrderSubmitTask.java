/*
 * Sends the confirm-order request, adapter 2401, made of the account credentials plus every entry
 * of the activity's orderData. Before sending, two JSON lists inside orderData are flattened into
 * comma-separated strings.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.quarilia.mit_atrade.ATradeApp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

 class ConfirmOrderSubmitTask implements Runnable {
    final AtyConfirmOrder.ServerCheckTask task;

    ConfirmOrderSubmitTask(AtyConfirmOrder.ServerCheckTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        Map map = new HashMap();
        map.put("ADAPTER", "2401");
        map.put("TRADERID", ATradeApp.settings.getAccount(ATradeApp.pattern).getTraderId());
        map.put("TRADPWD", ATradeApp.settings.getAccount(ATradeApp.pattern).getTradePassword());
        List orderList;
        int i;
        if (this.task.confirmOrder.orderData.containsKey("LOCAL_IMAGES")) {
            orderList = (List) JSON.parseObject(this.task.confirmOrder.orderData.get("LOCAL_IMAGES").toString(), new ConfirmOrderImagesType(this));
            StringBuilder images = new StringBuilder();
            // FILE_NAME values are joined with a trailing comma, which the substring then drops:
            // a.jpg and b.jpg give IMAGES a.jpg,b.jpg. The list needs at least one entry, since
            // with none the substring end is -1 and it throws.
            for (i = 0; i < orderList.size(); i++) {
                images.append(((String) ((Map) orderList.get(i)).get("FILE_NAME")) + ",");
            }
            this.task.confirmOrder.orderData.put("IMAGES", images.substring(0, images.length() - 1));
        }
        if (this.task.confirmOrder.orderData.containsKey("FIRM_LIST")) {
            orderList = (List) JSON.parseObject(this.task.confirmOrder.orderData.get("FIRM_LIST").toString(), new ConfirmOrderFirmsType(this));
            StringBuilder firms = new StringBuilder("");
            // FIRM_NAME values are joined the same way into CANPICKFIRMS, with the same need for
            // at least one entry.
            for (i = 0; i < orderList.size(); i++) {
                firms.append(((String) ((Map) orderList.get(i)).get("FIRM_NAME")) + ",");
            }
            this.task.confirmOrder.orderData.put("CANPICKFIRMS", firms.substring(0, firms.length() - 1));
        }
        // orderData is copied in last, so any of its keys override the adapter and credentials set
        // above.
        map.putAll(this.task.confirmOrder.orderData);
        try {
            this.task.confirmOrder.backService.sendRequest(JSON.toJSONString(map));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
