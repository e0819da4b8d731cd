/*
 * Looks up the clicked row through the AdapterView and, when it is a Map, passes it to
 * ordersFragment.showTypePopup; a click on any other item does nothing.
 */
package com.quarilia.mit_atrade.trapattern.xsjy.trade;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * 点击持仓明细行，弹出转让方式选择框
 */
final class DetailItemClickListener implements AdapterView.OnItemClickListener {
	final XsjyFragmentPreOrders ordersFragment;

	DetailItemClickListener(XsjyFragmentPreOrders fragment) {
		this.ordersFragment = fragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getItemAtPosition accounts for any header row of the list.
		Object item = parent.getItemAtPosition(position);
		if (item instanceof Map) {
			ordersFragment.showTypePopup((Map<String, String>) item);
		}
	}
}
