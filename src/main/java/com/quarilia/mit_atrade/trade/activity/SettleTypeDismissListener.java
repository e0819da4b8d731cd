/*
 * Dismisses the settlement-type popup on click; settleDateType and the date rows it controls keep
 * their current visibility.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 关闭交收方式蒙层
 */
final class SettleTypeDismissListener implements View.OnClickListener {
	final AtyAddOrderNext next;
	final PopupWindow popupWindow;

	SettleTypeDismissListener(AtyAddOrderNext next, PopupWindow popupWindow) {
		this.next = next;
		this.popupWindow = popupWindow;
	}

	@Override
	public final void onClick(View v) {
		popupWindow.dismiss();
	}
}
