/*
 * Dismisses the date-picker popup when the view it is attached to is clicked, and changes no
 * activity state.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 关闭日历选择蒙层
 */
final class DatePopupDismissListener implements View.OnClickListener {
	final AtyAddOrderNext next;
	final PopupWindow popupWindow;

	DatePopupDismissListener(AtyAddOrderNext next, PopupWindow popupWindow) {
		this.next = next;
		this.popupWindow = popupWindow;
	}

	@Override
	public final void onClick(View v) {
		popupWindow.dismiss();
	}
}
