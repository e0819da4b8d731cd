/*
 * Gives fastjson the List<Map<String, String>> type for parsing the FIRM_LIST JSON in
 * ConfirmOrderSubmitTask.
 */
package com.quarilia.mit_atrade.trade.activity;

import com.alibaba.fastjson.TypeReference;

import java.util.List;
import java.util.Map;

 class ConfirmOrderFirmsType extends TypeReference<List<Map<String, String>>> {
    final ConfirmOrderSubmitTask outer;

    ConfirmOrderFirmsType(ConfirmOrderSubmitTask outer) {
        this.outer = outer;
    }
}
