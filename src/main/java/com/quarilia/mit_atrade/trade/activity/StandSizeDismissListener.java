/*
 * Dismisses the standard-size popup on click, leaving contractType and tvStandSize on AtyAddOrder
 * unchanged.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 关闭委托大小选择器
 */
final class StandSizeDismissListener implements View.OnClickListener {
	final AtyAddOrder order;
	final PopupWindow popupWindow;

	StandSizeDismissListener(AtyAddOrder order, PopupWindow popupWindow) {
		this.order = order;
		this.popupWindow = popupWindow;
	}

	@Override
	public final void onClick(View v) {
		popupWindow.dismiss();
	}
}
