/*
 * Orders maps by the "ORDNO" string parsed as a double through
 * NumberFormatUtils.parseDoubleOrZero, smallest first, so numeric order applies and "9" sorts
 * before "10". An ORDNO value that is not a string throws ClassCastException at the cast.
 */
package com.quarilia.mit_atrade.commons.util.sort;

import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;

import java.util.Comparator;
import java.util.Map;

/**
 * 根据ORDNO由小到大排序
 */
final class OrdNoComparator implements Comparator {
  public final int compare(final Object o1, final Object o2) {
	      final Map map1 = (Map) o1;
	      final Map map2 = (Map)o2;
	    final double Ordno1 = NumberFormatUtils.parseDoubleOrZero((String) map1.get("ORDNO"));
	    final double Ordno2 = NumberFormatUtils.parseDoubleOrZero((String) map2.get("ORDNO"));
	      if (Ordno1 < Ordno2) {
	        return -1;
	      } else if (Ordno1 > Ordno2) {
	        return 1;
	      } else {
	        return 0;
	      }
	    }

	}
