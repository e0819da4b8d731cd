/*
 * Closes the given popup when its view is clicked and leaves the fragment's ware selection as it
 * was.
 */
package com.quarilia.mit_atrade.contract.fragment;

import android.view.View;
import android.widget.PopupWindow;

/* 弹出框取消点击监听 */
final class SelfContractPopupDismissListener implements View.OnClickListener {
	final FragSelfContract selfContract;
	final PopupWindow popup;
	
	SelfContractPopupDismissListener(FragSelfContract contract, PopupWindow popup) {
		super();
		selfContract = contract;
		this.popup = popup;
	}
	
	@Override
	public void onClick(View v) {
		popup.dismiss();
	}
}
