/*
 * Confirm button of the order dialog. It re-enables the order button and dismisses the dialog. It
 * then sets the title and message through LoadingDialog's static setters and shows the fragment's
 * loading dialog. Finally it starts the order through FragmentOrder.startOrderTask.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.content.DialogInterface;

import com.quarilia.mit_atrade.commons.widget.dialog.LoadingDialog;

/**
 * 下单确认
 * 
 * 
 */
final class OrderConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	final FragmentOrder orderFragment;

	OrderConfirmListener(FragmentOrder fragmentOrder) {
		orderFragment = fragmentOrder;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		orderFragment.orderButton.setEnabled(true);
		dialogInterface.dismiss();
		// The text is set before show so the loading dialog carries it when it appears.
		LoadingDialog.setTitleText("操作已经提交");
		LoadingDialog.setMessage("请稍候……");
		orderFragment.loadingDialog.show();
		FragmentOrder.startOrderTask(this.orderFragment);
	}

}
