/*
 * Dismisses the settlement-place popup on click without touching settleAddress or the label
 * showing it.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 关闭交收地点蒙层
 */
final class SettleAreaDismissListener implements View.OnClickListener {
	final AtyAddOrderNext next;
	final PopupWindow popupWindow;

	SettleAreaDismissListener(AtyAddOrderNext next, PopupWindow popupWindow) {
		this.next = next;
		this.popupWindow = popupWindow;
	}

	@Override
	public final void onClick(View v) {
		popupWindow.dismiss();
	}
}
