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
     * 按字段排序。两个值都是数字时按数值比较，否则按文字比较；没有该字段的行情排在最后。
     */
    public void sort(final String field, final boolean ascending) {
        Collections.sort(markets, new Comparator<EntyMarket>() {
            @Override
            public int compare(EntyMarket left, EntyMarket right) {
                String a = left.get(field);
                String b = right.get(field);
                if (a == null || b == null) {
                    return a == null ? (b == null ? 0 : 1) : -1;
                }
                int result;
                try {
                    result = Double.compare(Double.parseDouble(a), Double.parseDouble(b));
                } catch (NumberFormatException e) {
                    result = a.compareTo(b);
                }
                return ascending ? result : -result;
            }
        });
    }
}
