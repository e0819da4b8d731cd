package com.quarilia.mit_atrade.trade.activity;

import com.alibaba.fastjson.TypeReference;

import java.util.List;
import java.util.Map;

/**
 * Captures List<Map<String, String>> as a fastjson TypeReference so that JSON can be parsed into
 * that generic type at runtime.
 */
final class MapListTypeRef extends TypeReference<List<Map<String, String>>> {
    final AtyAddOrderNext.TradeMessageReceiver holder;

    MapListTypeRef(AtyAddOrderNext.TradeMessageReceiver holder) {
        this.holder = holder;
    }
}
