/*
 * Bundles inputs for ListSortTask: the order flag, the row-map key to sort on, the adapter sorted
 * in place, and an optional progress bar hidden when sorting ends.
 */
package com.quarilia.mit_atrade.trapattern.common.entity;

import android.widget.ProgressBar;

import com.quarilia.mit_atrade.commons.base.adapter.ItemListAdapter;

import java.util.Map;

public final class SortParams {
	/**
	 * ListSortTask tests order against ORDER_ASC; any other value, including ORDER_DESC, takes its
	 * second branch.
	 */
	public static int ORDER_ASC = 0;
	public static int ORDER_DESC = 1;
	
	public int order;
	public String sortKey;
	public ItemListAdapter<Map<String, String>> adapter;
	public ProgressBar progressBar;
	public String extraText;
	
	public SortParams() {
		super();
	}
	
	/**
	 * Leaves progressBar and extraText null, so assign them after construction when needed.
	 */
	public SortParams(final int order, final String sortKey, final ItemListAdapter<Map<String, String>> adapter) {
		super();
		this.order = order;
		this.sortKey = sortKey;
		this.adapter = adapter;
		
		this.progressBar = null;
		this.extraText = null;
	}
}
