/*
 * fastjson type token that captures List<Map<String, String>> for parsing; it keeps a reference to
 * the AtyMyDeals.TradeMessageReceiver it was created with.
 */
package com.quarilia.mit_atrade.trade.activity;

import com.alibaba.fastjson.TypeReference;

import java.util.List;
import java.util.Map;

final class MyDealsListTypeReference extends TypeReference<List<Map<String, String>>> {
    final AtyMyDeals.TradeMessageReceiver holder;

    MyDealsListTypeReference(AtyMyDeals.TradeMessageReceiver receiver) {
        this.holder = receiver;
    }
}
