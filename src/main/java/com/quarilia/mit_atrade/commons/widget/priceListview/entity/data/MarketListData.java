/*
 * Fills the inherited markets list by wrapping each record map in an EntyMarket.
 */
package com.quarilia.mit_atrade.commons.widget.priceListview.entity.data;

import com.quarilia.mit_atrade.commons.widget.priceListview.entity.EntyMarket;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.model.MarketListModel;

import java.util.List;
import java.util.Map;

/**
 * 由行情记录（字段名到值的 Map）构成的行情列表，顺序与记录相同。
 */
public class MarketListData extends MarketListModel {

    public MarketListData(List<Map<String, String>> records) {
        // A null records list throws here, and an empty one leaves the model empty.
        for (Map<String, String> record : records) {
            markets.add(new EntyMarket(record));
        }
    }
}
