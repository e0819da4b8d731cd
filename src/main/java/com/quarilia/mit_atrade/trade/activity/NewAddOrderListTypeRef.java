/*
 * Captures List<Map<String,Object>> as a runtime generic type, so fastjson can parse a JSON array
 * into maps with mixed value types.
 */
package com.quarilia.mit_atrade.trade.activity;

import com.alibaba.fastjson.TypeReference;

import java.util.List;
import java.util.Map;

final class NewAddOrderListTypeRef extends TypeReference<List<Map<String, Object>>> {
    final AtyNewAddOrder activity;

    NewAddOrderListTypeRef(AtyNewAddOrder activity) {
        this.activity = activity;
    }
}
