/*
 * Dialog button handler that re-enables the order button, dismisses the dialog and shows the
 * loading dialog with a submitted, please-wait text. It then calls saveOrder on the fragment.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.content.DialogInterface;

final class PreOrdersConfirmDialogListener implements DialogInterface.OnClickListener {

	final SaleFragmentPreOrders fragment;

	PreOrdersConfirmDialogListener(SaleFragmentPreOrders fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		fragment.orderBtn.setEnabled(true);
		dialog.dismiss();
		fragment.loadingDialog.setTitleText("操作已经提交");
		fragment.loadingDialog.setMessage("请稍候……");
		// The loading dialog is shown before saveOrder runs.
		fragment.loadingDialog.show();
		fragment.saveOrder();
	}
}
