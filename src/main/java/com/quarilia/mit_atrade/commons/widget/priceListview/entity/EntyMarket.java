/*
 * Holds one record as a private map of fields; get reads any field, and the two ware getters read
 * the WAREID and WARENAME keys.
 */
package com.quarilia.mit_atrade.commons.widget.priceListview.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 一条挂牌行情（行情推送的一条记录），可放入 Intent 传给走势图页面。
 */
public class EntyMarket implements Serializable {

    private static final long serialVersionUID = 1L;

    private final HashMap<String, String> fields;

    public EntyMarket(Map<String, String> record) {
        // A copy, so later edits to the caller's map do not change this record.
        this.fields = new HashMap<>(record);
    }

    /**
     * 字段值，如 "NEWPRICE"；没有该字段时为 null
     */
    public String get(String field) {
        return fields.get(field);
    }

    public String getWareId() {
        return fields.get("WAREID");
    }

    public String getWareName() {
        return fields.get("WARENAME");
    }
}
