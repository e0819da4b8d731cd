/*
 * Dismisses the order-type popup on click; orderType and the valid date on AtyAddOrderNext stay as
 * they were.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 关闭委托类型选择蒙层
 */
final class OrderTypeDismissListener implements View.OnClickListener {
	final AtyAddOrderNext next;
	final PopupWindow popupWindow;

	OrderTypeDismissListener(AtyAddOrderNext next, PopupWindow popupWindow) {
		this.next = next;
		this.popupWindow = popupWindow;
	}

	@Override
	public final void onClick(View v) {
		popupWindow.dismiss();
	}
}
