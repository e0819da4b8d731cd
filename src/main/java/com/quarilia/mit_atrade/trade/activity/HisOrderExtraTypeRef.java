/*
 * Holds Map<String,String> as a runtime generic type, which lets fastjson parse a JSON object into
 * a map of string values.
 */
package com.quarilia.mit_atrade.trade.activity;

import com.alibaba.fastjson.TypeReference;

import java.util.Map;

final class HisOrderExtraTypeRef extends TypeReference<Map<String, String>> {
    final AtyMyHisOrder.HisOrderQueryTask task;

    HisOrderExtraTypeRef(AtyMyHisOrder.HisOrderQueryTask task) {
        this.task = task;
    }
}
