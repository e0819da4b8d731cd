/*
 * Applies a tapped price-unit row by copying its "id" to priceUnit and its "title" to tvPriceUnit,
 * then closes the popup.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

/**
 * 价格单位选择
 */
final class PriceUnitItemClickListener implements AdapterView.OnItemClickListener {
	final AtyAddOrder order;
	final PopupWindow popupWindow;

	PriceUnitItemClickListener(AtyAddOrder order, PopupWindow popupWindow) {
		this.order = order;
		this.popupWindow = popupWindow;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
	        long id) {
		// position indexes priceUnitOptions directly, so that list must hold rows in the same
		// order the adapter shows them.
		order.priceUnit = order.priceUnitOptions.get(position).get("id")
		        .toString();
		order.tvPriceUnit.setText(order.priceUnitOptions.get(position)
		        .get("title").toString());
		popupWindow.dismiss();
	}
}
