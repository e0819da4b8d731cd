/*
 * Dismisses the popup on the AtyAddNewModel screen when the attached view is clicked, leaving the
 * screen's fields untouched.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 订单模版中的蒙层关闭逻辑
 */
final class NewModelDismissListener implements View.OnClickListener {
	final AtyAddNewModel model;
	final PopupWindow popupWindow;

	NewModelDismissListener(AtyAddNewModel model, PopupWindow popupWindow) {
		this.model = model;
		this.popupWindow = popupWindow;
	}

	@Override
	public final void onClick(View v) {
		popupWindow.dismiss();
	}
}
