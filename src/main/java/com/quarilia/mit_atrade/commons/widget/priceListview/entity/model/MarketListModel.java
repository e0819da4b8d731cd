/*
 * Keeps an ordered, changeable list of EntyMarket records for subclasses to fill, and builds
 * matching id and name lists from it on every call. sort reorders that list in place, so id or
 * name lists taken before sorting no longer match getMarkets.
 */
package com.quarilia.mit_atrade.commons.widget.priceListview.entity.model;

import com.quarilia.mit_atrade.commons.widget.priceListview.entity.EntyMarket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 行情列表：一组挂牌行情，以及与它按位置对应的商品编号、名称列表。
 */
public abstract class MarketListModel {

    protected final List<EntyMarket> markets = new ArrayList<>();

    /**
     * Returns the live list, not a copy, so the caller's changes alter the model.
     */
    public List<EntyMarket> getMarkets() {
        return markets;
    }

    /**
     * 每条行情的商品编号，下标与 getMarkets 相同
     */
    public List<String> getWareIds() {
        List<String> wareIds = new ArrayList<>();
        for (EntyMarket market : markets) {
            wareIds.add(market.getWareId());
        }
        return wareIds;
    }

    /**
     * 每条行情的商品名称，下标与 getMarkets 相同
     */
    public List<String> getWareNames() {
        List<String> wareNames = new ArrayList<>();
        for (EntyMarket market : markets) {
            wareNames.add(market.getWareName());
        }
        return wareNames;
    }

    /**
     * 按字段排序。两个值都是数字时按数值比较，都不是数字时按文字比较，升序时数字排在文字之前；没有该字段的行情排在最后。
     */
    public void sort(final String field, final boolean ascending) {
        Collections.sort(markets, new Comparator<EntyMarket>() {
            @Override
            public int compare(EntyMarket left, EntyMarket right) {
                String a = left.get(field);
                String b = right.get(field);
                if (a == null || b == null) {
                    // Returns before the direction flip below, so records missing the field stay
                    // last even when sorting descending: left "5" against right null gives -1,
                    // which keeps left first.
                    return a == null ? (b == null ? 0 : 1) : -1;
                }
                int result;
                Double x = toNumber(a);
                Double y = toNumber(b);
                if (x == null || y == null) {
                    result = x == null ? (y == null ? a.compareTo(b) : 1) : -1;
                } else {
                    // Example: "12.5" and "9" parse to 12.5 and 9.0, so the result is 1 and an
                    // ascending sort puts "9" first, unlike plain string order.
                    result = Double.compare(x, y);
                }
                return ascending ? result : -result;
            }
        });
    }

    private static Double toNumber(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
