/*
 * Dialog button handler that re-enables the order button, dismisses the dialog and shows the
 * loading dialog with a submitted, please-wait text. It then passes the fragment to the static
 * startTokenTask.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.content.DialogInterface;

final class SubscribeDialogConfirmListener implements DialogInterface.OnClickListener {

	final SaleFragmentSubscribe fragment;

	SubscribeDialogConfirmListener(SaleFragmentSubscribe fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		fragment.orderButton.setEnabled(true);
		dialog.dismiss();
		fragment.loadingDialog.setTitleText("操作已经提交");
		fragment.loadingDialog.setMessage("请稍候……");
		fragment.loadingDialog.show();
		// The loading dialog is shown before startTokenTask runs.
		SaleFragmentSubscribe.startTokenTask(fragment);
	}
}
