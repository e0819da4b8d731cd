/*
 * Dialog button handler that re-enables the order button and dismisses the dialog. Unlike the
 * confirm listener, it never calls saveOrder.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.content.DialogInterface;

final class PreOrdersDialogCancelListener implements DialogInterface.OnClickListener {

	final SaleFragmentPreOrders fragment;

	PreOrdersDialogCancelListener(SaleFragmentPreOrders fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		fragment.orderBtn.setEnabled(true);
		dialog.dismiss();
	}
}
