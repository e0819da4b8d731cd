/*
 * Dialog button handler that only dismisses the dialog. Fragment state is left unchanged and no
 * cancel task starts.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.content.DialogInterface;

final class SubQueryDialogCancelListener implements DialogInterface.OnClickListener {

	final SaleFragmentSubQuery fragment;

	SubQueryDialogCancelListener(SaleFragmentSubQuery fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
