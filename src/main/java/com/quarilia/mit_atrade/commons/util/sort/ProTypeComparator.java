/*
 * Orders ModelProperty objects by project type from largest to smallest, parsed from its string
 * with Double.valueOf. Ties are broken by group order and then by display order, both from
 * smallest to largest. For example, types "2" and "1" put the "2" item first, and with equal types
 * group 1 comes before group 3.
 */
package com.quarilia.mit_atrade.commons.util.sort;

import com.quarilia.mit_atrade.trade.entity.ModelProperty;

import java.util.Comparator;

/**
 * 按照项目类型，模块顺序，默认显示顺序的先后排序
 * @ClassName ProTypeComparator
 */
final class ProTypeComparator implements Comparator {

	public final int compare(final Object o1, final Object o2) {
		final ModelProperty map1 = (ModelProperty) o1;
		final ModelProperty map2 = (ModelProperty) o2;
		double mProType1 =Double.valueOf(map1.getmProType());
		double mProType2 = Double.valueOf(map2.getmProType());
		if(mProType1==mProType2){
			double GOrder1 = map1.getmGOrder();
			double GOrder2 = map2.getmGOrder();
			if(GOrder1==GOrder2){
				if(map1.getDisPOrder() > map2.getDisPOrder()){
					return 1 ;					
				}else if(map1.getDisPOrder() < map2.getDisPOrder()){
					return  -1 ;					
				}else{
					return 0;
				}
			}else{
				if(GOrder1 > GOrder2){
					return 1;					
				}else{
					return -1;
				}
			}
		}else{
			// 项目类型按从大到小排序
			if(mProType1>mProType2){
				return -1;				
			}else{
				return 1;
			}
		}
	}
}
