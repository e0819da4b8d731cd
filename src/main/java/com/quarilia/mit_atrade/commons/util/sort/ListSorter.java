/*
 * Sorts lists in place with Collections.sort, with each public method wrapping its comparators in
 * a chain comparator. Lists of maps go through MapChainComparator, keyed by sort_no, ID or ORDNO.
 * ModelProperty lists go through ModelPropertyChainComparator, ordered by ProTypeComparator.
 */
package com.quarilia.mit_atrade.commons.util.sort;

import com.quarilia.mit_atrade.trade.entity.ModelProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 列表排序工具类
 * @ClassName ListSorter
 */
public final class ListSorter {

	/**
	 * 按sort_no 从小到大排序
	 * @param list
	 */
	@SuppressWarnings("unchecked")
	public static void sortBySortNo(final List<? extends Map<String, ?>> list) {
		// The raw lists let maps with any value type reach the chain. SortNoComparator casts the
		// sort_no value to String, so a value of another type throws ClassCastException.
		final List comparators = new ArrayList();
		comparators.add(new SortNoComparator());
		sortWith((List) list, comparators);
	}

	/**
	 * 按ID排序，注意是字符串顺序
	 * @param list
	 */
	@SuppressWarnings("unchecked")
	public static void sortById(final ArrayList<Map<String, String>> list) {
		final List comparators = new ArrayList();
		comparators.add(new IdComparator());
		sortWith(list, comparators);
	}
	
	/**
	 * 根据ORDNO排序
	 */
	public static void sortByOrdNo(final List<Map<String, String>> list) {
		final List comparators = new ArrayList();
		comparators.add(new OrdNoComparator());
		sortWith(list, comparators);
	}

	/**
	 * 按多重条件排序
	 *
	 * @param list        list
	 * @param comparators comparators
	 */
	private static void sortWith(final List<Map<String, String>> list, final List<Comparator<Map<String, String>>> comparators) {
		// Collections.sort is stable, so entries the chain judges equal keep their original
		// relative order.
		Collections.sort(list, new MapChainComparator(comparators));
	}
	
	/**
	 * 对模型属性进行排序.按照项目类型，模块顺序，默认显示顺序的先后排序。
	 *
	 * @param list
	 */
	@SuppressWarnings("unchecked")
	public static void sortModelProperties(final List<ModelProperty> list) {
		// The order comes from ProTypeComparator alone: project type descending, then group order
		// ascending, then display order ascending.
		final List comparators = new ArrayList();
		final ProTypeComparator proTypeComparator = new ProTypeComparator();
		new DisPOrderComparator();
		comparators.add(proTypeComparator);
		Collections.sort(list, new ModelPropertyChainComparator(comparators));
	}

}
