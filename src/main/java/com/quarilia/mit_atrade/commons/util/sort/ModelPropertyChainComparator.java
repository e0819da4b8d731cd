/*
 * Chains comparators in the same way as MapChainComparator, but for ModelProperty elements. Both
 * arguments are cast to ModelProperty first, so other types throw ClassCastException. Then the
 * first comparator in list order with a non-zero result decides, reduced to 1 or -1, and all ties
 * give 0.
 */
package com.quarilia.mit_atrade.commons.util.sort;

import com.quarilia.mit_atrade.trade.entity.ModelProperty;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 模型属性列表连续比较类
 */
final class ModelPropertyChainComparator implements Comparator {
	final List comparators;

	ModelPropertyChainComparator(final List comparators) {
		this.comparators = comparators;
	}

	public final int compare(final Object o1, final Object o2) {
		final ModelProperty map1 = (ModelProperty) o1;
		final ModelProperty map2 = (ModelProperty) o2;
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
