/*
 * Lets fastjson parse a JSON array into List<Map<String, String>> by capturing that type argument
 * in a subclass.
 */
package com.quarilia.mit_atrade.trade.activity;

import com.alibaba.fastjson.TypeReference;

import java.util.List;
import java.util.Map;

  class FirmListStringMapListType extends TypeReference<List<Map<String, String>>> {
    final AtyConfirmOrder order;

    FirmListStringMapListType(AtyConfirmOrder order) {
        this.order = order;
    }
}
