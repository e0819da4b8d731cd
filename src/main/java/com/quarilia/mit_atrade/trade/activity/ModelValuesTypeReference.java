/*
 * A fastjson TypeReference subclass that keeps the full List<Map<String, String>> type so that
 * parsing can rebuild typed model values.
 */
package com.quarilia.mit_atrade.trade.activity;

import com.alibaba.fastjson.TypeReference;

import java.util.List;
import java.util.Map;

final class ModelValuesTypeReference extends TypeReference<List<Map<String, String>>> {
    final AtyAddNewModel model;

    ModelValuesTypeReference(AtyAddNewModel atyaddnewmodel) {
        model = atyaddnewmodel;
    }
}
