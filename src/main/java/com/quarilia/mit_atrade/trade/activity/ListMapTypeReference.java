/*
 * Carries the generic type List<Map<String, String>> so fastjson can parse JSON into that type.
 */
package com.quarilia.mit_atrade.trade.activity;

import com.alibaba.fastjson.TypeReference;

import java.util.List;
import java.util.Map;

/**
 * 处理列表映射类型
 */
final class ListMapTypeReference extends TypeReference<List<Map<String, String>>> {
    final AtyNewAddOrder order;

    ListMapTypeReference(AtyNewAddOrder order) {
        super();
        this.order = order;
    }
}
