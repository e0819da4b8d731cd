/*
 * Closes the transfer-type popup when its background is clicked, leaving the fragment's own state
 * unchanged.
 */
package com.quarilia.mit_atrade.trapattern.xsjy.trade;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 点击转让方式弹窗的空白处关闭弹窗
 */
final class TypePopupCloseListener implements View.OnClickListener {
	final XsjyFragmentPreOrders ordersFragment;
	final PopupWindow window;

	TypePopupCloseListener(XsjyFragmentPreOrders fragment, PopupWindow popupWindow) {
		this.ordersFragment = fragment;
		this.window = popupWindow;
	}

	@Override
	public final void onClick(View v) {
		window.dismiss();
	}
}
