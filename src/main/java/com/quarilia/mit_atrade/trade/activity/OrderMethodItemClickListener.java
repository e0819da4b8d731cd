/*
 * Applies a tapped order-method row: its "id" becomes putMode and its "title" is shown in
 * tvOrderMethod before the popup closes.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

/**
 * 委托方式选择
 */
final class OrderMethodItemClickListener implements AdapterView.OnItemClickListener {
	final AtyAddOrder order;
	final PopupWindow popupWindow;

	OrderMethodItemClickListener(AtyAddOrder order, PopupWindow popupWindow) {
		this.order = order;
		this.popupWindow = popupWindow;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
	        long id) {
		// position must index putModeOptions in the adapter's order, and each row needs non-null
		// "id" and "title" values.
		order.putMode = order.putModeOptions.get(position).get("id")
		        .toString();
		order.tvOrderMethod.setText(order.putModeOptions.get(position)
		        .get("title").toString());
		popupWindow.dismiss();
	}
}
