/*
 * Subclassing fastjson's TypeReference keeps the generic type List<Map<String, Object>> at
 * runtime, so a JSON array of objects can be parsed into that shape.
 */
package com.quarilia.mit_atrade.trade.activity;

import com.alibaba.fastjson.TypeReference;

import java.util.List;
import java.util.Map;

/**
 * json解析
 *
 */
final class AtyAddNewModelTypeRef extends TypeReference<List<Map<String, Object>>> {
    final AtyAddNewModel model;

    AtyAddNewModelTypeRef(AtyAddNewModel activity) {
        model = activity;
    }
}
