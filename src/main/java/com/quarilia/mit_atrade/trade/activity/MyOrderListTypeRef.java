/*
 * Captures List<Map<String,String>> as a runtime generic type, so fastjson can parse a JSON array
 * into a list of string maps.
 */
package com.quarilia.mit_atrade.trade.activity;

import com.alibaba.fastjson.TypeReference;

import java.util.List;
import java.util.Map;

final class MyOrderListTypeRef extends TypeReference<List<Map<String, String>>> {
    final AtyMyOrder.TradeReceiver task;

    MyOrderListTypeRef(AtyMyOrder.TradeReceiver task) {
        this.task = task;
    }
}
