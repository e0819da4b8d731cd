/*
 * Dialog button handler that dismisses the dialog and puts the loading dialog up with a submitted,
 * please-wait text. It then asks the fragment to start its cancel task.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.content.DialogInterface;

final class SubQueryDialogConfirmListener implements DialogInterface.OnClickListener {

	final SaleFragmentSubQuery fragment;

	SubQueryDialogConfirmListener(SaleFragmentSubQuery fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// No button is re-enabled here. The loading dialog shows before startCancelTask runs.
		dialog.dismiss();
		fragment.loadingDialog.setTitleText("操作已经提交");
		fragment.loadingDialog.setMessage("请稍候……");
		fragment.loadingDialog.show();
		fragment.startCancelTask();
	}
}
