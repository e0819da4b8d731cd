/*
 * Dismisses the quantity-unit popup on click without changing the selected unit on AtyAddOrder.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 关闭委托数量单位选择蒙层
 */
final class NumUnitDismissListener implements View.OnClickListener {
	final AtyAddOrder order;
	final PopupWindow popupWindow;

	NumUnitDismissListener(AtyAddOrder order, PopupWindow popupWindow) {
		this.order = order;
		this.popupWindow = popupWindow;
	}

	@Override
	public final void onClick(View v) {
		popupWindow.dismiss();
	}
}
