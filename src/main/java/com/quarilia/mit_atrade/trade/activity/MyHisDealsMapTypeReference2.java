/*
 * A separate class with the same captured Map<String, String> type, also holding the HisDealsTask
 * it was created with.
 */
package com.quarilia.mit_atrade.trade.activity;

import com.alibaba.fastjson.TypeReference;

import java.util.Map;

final class MyHisDealsMapTypeReference2 extends TypeReference<Map<String, String>> {
    final AtyMyHisDeals.HisDealsTask taskHolder;

    MyHisDealsMapTypeReference2(AtyMyHisDeals.HisDealsTask task) {
        this.taskHolder = task;
    }
}
