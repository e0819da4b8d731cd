/*
 * Dismisses the wheel date popup on click; unlike the confirm listeners it does not check or
 * display any date.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 关闭日历选择蒙层
 */
final class WheelPopupDismissListener implements View.OnClickListener {
	final AtyAddOrderNext next;
	final PopupWindow popupWindow;

	WheelPopupDismissListener(AtyAddOrderNext next, PopupWindow popupWindow) {
		this.next = next;
		this.popupWindow = popupWindow;
	}

	@Override
	public final void onClick(View v) {
		popupWindow.dismiss();
	}
}
