/*
 * Applies a tapped standard-size row by storing its "id" in contractType and its "title" in
 * tvStandSize, then closes the popup.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

/**
 * 委托标准大小
 */
final class StandSizeItemClickListener implements AdapterView.OnItemClickListener {
	final AtyAddOrder order;
	final PopupWindow popupWindow;

	StandSizeItemClickListener(AtyAddOrder order, PopupWindow popupWindow) {
		this.order = order;
		this.popupWindow = popupWindow;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
	        long id) {
		// position indexes contractTypeOptions, so that list must be in the order the adapter
		// displays.
		order.contractType = order.contractTypeOptions.get(position).get("id")
		        .toString();
		order.tvStandSize.setText(order.contractTypeOptions.get(position)
		        .get("title").toString());
		popupWindow.dismiss();
	}
}
