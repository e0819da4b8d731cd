/*
 * Dismisses the ware-type popup on click, keeping wareId, prices and the quality fields on
 * AtyAddOrder as they were.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 关闭商品类型选择蒙层
 */
final class WareDismissListener implements View.OnClickListener {
	final AtyAddOrder order;
	final PopupWindow popupWindow;

	WareDismissListener(AtyAddOrder order, PopupWindow popupWindow) {
		this.order = order;
		this.popupWindow = popupWindow;
	}

	@Override
	public final void onClick(View v) {
		popupWindow.dismiss();
	}
}
