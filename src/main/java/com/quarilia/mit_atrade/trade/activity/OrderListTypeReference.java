/*
 * Fastjson type token describing a list of maps from string keys to arbitrary values, for JSON
 * parsing in AtyNewAddOrder.
 */
package com.quarilia.mit_atrade.trade.activity;

import com.alibaba.fastjson.TypeReference;

import java.util.List;
import java.util.Map;

//Json转换配置
final class OrderListTypeReference extends TypeReference<List<Map<String, Object>>> {
    OrderListTypeReference(AtyNewAddOrder outer) {
        this.outer = outer;
    }

    final AtyNewAddOrder outer;
}
