/*
 * Dismisses the order-method popup on click, leaving putMode and the displayed method on
 * AtyAddOrder unchanged.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 关闭委托方式选择蒙层
 */
final class OrderMethodDismissListener implements View.OnClickListener {
	final AtyAddOrder order;
	final PopupWindow popupWindow;

	OrderMethodDismissListener(AtyAddOrder order, PopupWindow popupWindow) {
		this.order = order;
		this.popupWindow = popupWindow;
	}

	@Override
	public final void onClick(View v) {
		popupWindow.dismiss();
	}
}
