/*
 * Narrows the quotation screen to favourite wares. It keeps the parent's listing, refresh and row
 * actions, and only adds a WAREID filter, its own menu index and title, and an empty-list message.
 */
package com.quarilia.mit_atrade.market.activity.optional;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.market.activity.quotation.AtyQuotation;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 自选：只列出自选品种（ATradeApp.favoriteWares，以逗号或分号分隔的品种代码）的在挂挂牌
 */
public class AtyOptional extends AtyQuotation {

    @Override
    public int getMenuIndex() {
        return 1;
    }

    @Override
    protected String getTitleText() {
        return "自选";
    }

    @Override
    protected boolean accepts(Map<String, String> row) {
        return super.accepts(row) && favoriteWareIds().contains(row.get("WAREID"));
    }

    @Override
    protected String emptyTip() {
        return favoriteWareIds().isEmpty() ? "您还没有添加自选，请先添加自选" : super.emptyTip();
    }

    /**
     * Re-reads the favourites setting on each call, so a change shows at the next refresh. Null or
     * blank gives an empty list, and spaces around separators are dropped, so "600001 ;
     * 600002,600003" gives three ids.
     */
    static List<String> favoriteWareIds() {
        String favorites = ATradeApp.favoriteWares == null ? "" : ATradeApp.favoriteWares.trim();
        return "".equals(favorites) ? Arrays.<String>asList() : Arrays.asList(favorites.split("\\s*[,;]\\s*"));
    }
}
