/*
 * Compares two maps by their "ID" string values in lexicographic order, so "10" sorts before "9".
 */
package com.quarilia.mit_atrade.commons.util.sort;

import java.util.Comparator;
import java.util.Map;

final class IdComparator implements Comparator {

	public final int compare(final Object o1, final Object o2) {
		final Map map1 = (Map) o1;
		final Map map2 = (Map) o2;
		return ((String) map1.get("ID")).compareTo(((String) map2.get("ID")));
	}

}
