/*
 * Combines comparators for maps. The comparators are checked in list order, and the first one that
 * finds the two maps unequal decides, with its result reduced to 1 or -1. If all of them tie, or
 * the list is empty, the maps compare equal.
 */
package com.quarilia.mit_atrade.commons.util.sort;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 列表连续比较类
 */
final class MapChainComparator implements Comparator {
	final List comparators;

	MapChainComparator(final List comparators) {
		this.comparators = comparators;
	}

	public final int compare(final Object o1, final Object o2) {
		final Map map1 = (Map) o1;
		final Map map2 = (Map) o2;
		Iterator it = comparators.iterator();

		while (it.hasNext()) {
			Comparator comparator = (Comparator) it.next();
			if (comparator.compare(map1, map2) > 0) {
				return 1;
			} else if (comparator.compare(map1, map2) < 0) {
				return -1;
			}
		}
		return 0;
	}
}
