/*
 * Gives fastjson the List<Map<String, String>> type for parsing the LOCAL_IMAGES JSON in
 * ConfirmOrderSubmitTask.
 */
package com.quarilia.mit_atrade.trade.activity;

import com.alibaba.fastjson.TypeReference;

import java.util.List;
import java.util.Map;

 class ConfirmOrderImagesType extends TypeReference<List<Map<String, String>>> {
    final ConfirmOrderSubmitTask outer;

    ConfirmOrderImagesType(ConfirmOrderSubmitTask outer) {
        this.outer = outer;
    }
}
