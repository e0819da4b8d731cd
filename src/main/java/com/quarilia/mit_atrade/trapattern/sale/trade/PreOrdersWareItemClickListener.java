/*
 * Links a tapped pre-order row to its ware. It reads the EntyPreOrder under the row, allowing for
 * a header, then scans wareAdapter for an item whose WAREID equals the order's ware id. On a match
 * it moves the row highlight, records the tapped row as selectedView, calls updateSelectedWare and
 * moves wareSpinner to that index.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.view.View;
import android.widget.AdapterView;

import com.quarilia.mit_atrade.trapattern.common.entity.EntyPreOrder;

import java.util.Map;

final class PreOrdersWareItemClickListener implements AdapterView.OnItemClickListener {

	final SaleFragmentPreOrders fragment;

	PreOrdersWareItemClickListener(SaleFragmentPreOrders fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		EntyPreOrder order;
		Object WareId;
		// the list has a header row when it holds header views
		if (fragment.preOrderListView.getHeaderViewsCount() > 0) {
			// Position counts the header row, so position 3 reads item 2 of preOrderAdapter.
			order = (EntyPreOrder) fragment.preOrderAdapter.getItem(position - 1);
		} else {
			order = (EntyPreOrder) fragment.preOrderAdapter.getItem(position);
		}
		// WAREID is read as a String, and String.equals is false for any non-String id, so such an
		// id matches nothing and the tap changes nothing.
		WareId = order.getWareId();
		// The loop never breaks, so when two ware items share a WAREID the steps run for each
		// match and the spinner ends on the last one.
		for (int i = 0; i < fragment.wareAdapter.getCount(); i++) {
			Map<String, Object> item = (Map) fragment.wareAdapter.getItem(i);
			String i_WareId = (String) item.get("WAREID");
			if (i_WareId.equals(WareId)) {
				// This runs before selectedView is overwritten, so it receives the previous row
				// and the tapped row.
				SaleFragmentPreOrders.switchSelectedBackground(fragment.selectedView, view);
				fragment.selectedView = view;
				fragment.updateSelectedWare();
				// The spinner is moved only when its index differs, with animation on.
				if (fragment.wareSpinner.getSelectedItemPosition() != i) {
					fragment.wareSpinner.setSelection(i, true);
				}
			}
		}
	}
}
