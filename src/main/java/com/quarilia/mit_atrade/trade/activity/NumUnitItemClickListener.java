/*
 * Applies a tapped quantity-unit row: the row map's "id" goes into quantityUnit and its "title"
 * into tvNumUnit, then the popup closes.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

/**
 * 委托数量单位选择
 */
final class NumUnitItemClickListener implements AdapterView.OnItemClickListener {
	final AtyAddOrder order;
	final PopupWindow popupWindow;

	NumUnitItemClickListener(AtyAddOrder order, PopupWindow popupWindow) {
		this.order = order;
		this.popupWindow = popupWindow;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
	        long id) {
		// position indexes quantityUnitOptions directly, so the list must match the adapter's row
		// order, and each row needs non-null "id" and "title" values.
		order.quantityUnit = order.quantityUnitOptions.get(position).get("id")
		        .toString();
		order.tvNumUnit.setText(order.quantityUnitOptions.get(position)
		        .get("title").toString());
		popupWindow.dismiss();
	}
}
