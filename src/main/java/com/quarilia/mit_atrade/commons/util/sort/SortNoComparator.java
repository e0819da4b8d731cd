/*
 * Orders maps ascending by "sort_no", parsed to a double with NumberFormatUtils.parseDoubleOrZero
 * and compared with Double.compare, so "2" precedes "10" instead of following it as strings would.
 */
package com.quarilia.mit_atrade.commons.util.sort;

import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;

import java.util.Comparator;
import java.util.Map;

/**
 * 按照 sort_no 排序
 */
final class SortNoComparator implements Comparator {
	public final int compare(final Object o1, final Object o2) {
		final Map map1 = (Map) o1;
		final Map map2 = (Map) o2;

		final double key1 = NumberFormatUtils.parseDoubleOrZero((String) map1.get("sort_no"));
		final double key2 = NumberFormatUtils.parseDoubleOrZero((String) map2.get("sort_no"));

		return Double.compare(key1, key2);
	}

}
