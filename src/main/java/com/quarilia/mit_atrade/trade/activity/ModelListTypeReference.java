/*
 * fastjson type token whose generic subclass captures List<Map<String, String>>, so parsing yields
 * that full type instead of raw maps.
 */
package com.quarilia.mit_atrade.trade.activity;

import com.alibaba.fastjson.TypeReference;

import java.util.List;
import java.util.Map;

final class ModelListTypeReference extends TypeReference<List<Map<String, String>>> {
    final AtyModelMgr modelMgr;

    ModelListTypeReference(AtyModelMgr modelMgr) {
        this.modelMgr = modelMgr;
    }
}
