/*
 * Applies a tapped settlement-place row. Unlike the other pickers here, it stores the row's
 * "title", not an "id", in settleAddress, and shows the same text.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

/**
 * 交收地点选择
 */
final class SettleAreaItemClickListener implements AdapterView.OnItemClickListener {
	final AtyAddOrderNext next;
	final PopupWindow popupWindow;

	SettleAreaItemClickListener(AtyAddOrderNext next, PopupWindow popupWindow) {
		this.next = next;
		this.popupWindow = popupWindow;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
	        long id) {
		// Rows are read by position, so settleAreaItems must follow the adapter's order.
		next.settleAddress = next.settleAreaItems.get(position).get("title")
		        .toString();
		next.tvSettleArea.setText(next.settleAreaItems.get(position).get("title")
		        .toString());
		popupWindow.dismiss();
	}
}
