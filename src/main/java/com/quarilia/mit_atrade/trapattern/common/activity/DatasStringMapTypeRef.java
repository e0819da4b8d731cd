/*
 * Fastjson type token for Map<String, String> that keeps the generic type for parsing and records
 * the creating HisDealsTask.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import com.alibaba.fastjson.TypeReference;

import java.util.Map;

final class DatasStringMapTypeRef extends TypeReference<Map<String, String>> {
    final AtyLogin.HisDealsTask owner;

    DatasStringMapTypeRef(AtyLogin.HisDealsTask task) {
        owner = task;
    }
}
