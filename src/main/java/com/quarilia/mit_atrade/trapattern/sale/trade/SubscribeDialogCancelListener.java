/*
 * Dialog button handler that re-enables the order button and dismisses the dialog. No token task
 * starts.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.content.DialogInterface;

final class SubscribeDialogCancelListener implements DialogInterface.OnClickListener {

	final SaleFragmentSubscribe fragment;

	SubscribeDialogCancelListener(SaleFragmentSubscribe fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		fragment.orderButton.setEnabled(true);
		dialog.dismiss();
	}
}
