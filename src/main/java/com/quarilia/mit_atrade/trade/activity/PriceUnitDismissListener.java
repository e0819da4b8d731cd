/*
 * Dismisses the price-unit popup on click, keeping priceUnit and tvPriceUnit on AtyAddOrder as
 * they were.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 关闭价格单位选择蒙层
 */
final class PriceUnitDismissListener implements View.OnClickListener {
	final AtyAddOrder order;
	final PopupWindow popupWindow;

	PriceUnitDismissListener(AtyAddOrder order, PopupWindow popupWindow) {
		this.order = order;
		this.popupWindow = popupWindow;
	}

	@Override
	public final void onClick(View v) {
		popupWindow.dismiss();
	}
}
