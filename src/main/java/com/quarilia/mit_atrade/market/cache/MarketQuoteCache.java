/*
 * Builds the comma-separated favourite ware ids for one trading pattern. SALE reads the sale
 * optional page cache and every other pattern reads the general one, with the favourites setting
 * as the fallback. The context passed to the constructor is not kept, and getOrderKinds returns
 * the same string.
 */
package com.quarilia.mit_atrade.market.cache;

import android.content.Context;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 某一交易模式的自选行情缓存。下单页按"自选品种"过滤品种、设置页判断是否已有自选时读取其中的品种代码。
 */
public class MarketQuoteCache {

	private final ATradePattern.EnumPattern pattern;

	public MarketQuoteCache(Context context, ATradePattern.EnumPattern pattern) {
		this.pattern = pattern;
	}

	/**
	 * 自选品种代码，逗号分隔：该模式自选行情页中缓存的品种；没有缓存时取 ATradeApp.favoriteWares
	 * （逗号或分号分隔）。没有自选时为空串。
	 */
	public String getDefaultWareIds() {
		// The LinkedHashSet keeps first-seen order and drops repeats, so cached rows listing
		// 600001, 600002, 600001 give "600001,600002".
		Set<String> wareIds = new LinkedHashSet<String>();
		Map<String, List<SerializableMap>> pages = ATradePattern.EnumPattern.SALE.equals(pattern)
				? ATradeApp.saleOptionalPageListMap : ATradeApp.optionalPageListMap;
		if (pages != null) {
			for (List<SerializableMap> rows : pages.values()) {
				if (rows == null) {
					continue;
				}
				for (SerializableMap row : rows) {
					if (row != null && row.getMap() != null) {
						addWareId(wareIds, row.getMap().get("WAREID"));
					}
				}
			}
		}
		// The setting is read only when the caches gave no id. Blank pieces are skipped and the
		// rest trimmed, so " a ;b,," gives "a,b".
		if (wareIds.isEmpty() && ATradeApp.favoriteWares != null) {
			for (String wareId : ATradeApp.favoriteWares.split("[,;]")) {
				addWareId(wareIds, wareId);
			}
		}
		StringBuilder builder = new StringBuilder();
		for (String wareId : wareIds) {
			if (builder.length() > 0) {
				builder.append(',');
			}
			builder.append(wareId);
		}
		return builder.toString();
	}

	/**
	 * 下单页"自选品种"方式下列出的品种，即自选品种代码
	 */
	public String getOrderKinds() {
		return getDefaultWareIds();
	}

	private static void addWareId(Set<String> wareIds, String wareId) {
		if (wareId != null && wareId.trim().length() > 0) {
			wareIds.add(wareId.trim());
		}
	}
}
