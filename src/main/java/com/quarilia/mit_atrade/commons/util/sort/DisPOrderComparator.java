/*
 * Orders ModelProperty objects by getDisPOrder from smallest to largest, returning exactly -1, 0
 * or 1; any other element type throws ClassCastException at the cast.
 */
package com.quarilia.mit_atrade.commons.util.sort;

import com.quarilia.mit_atrade.trade.entity.ModelProperty;

import java.util.Comparator;

final class DisPOrderComparator implements Comparator {
	public final int compare(final Object o1, final Object o2) {
		final ModelProperty map1 = (ModelProperty) o1;
		final ModelProperty map2 = (ModelProperty) o2;
		if(map1.getDisPOrder() > map2.getDisPOrder()){
			return 1;			
		}else if(map1.getDisPOrder() < map2.getDisPOrder()){
			return -1 ;			
		}else{
			return 0;
		}
	}

}
