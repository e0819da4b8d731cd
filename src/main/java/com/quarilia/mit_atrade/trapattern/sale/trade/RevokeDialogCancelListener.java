/*
 * Dialog button handler that re-enables the revoke button and dismisses the dialog. It starts no
 * revoke.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.content.DialogInterface;

final class RevokeDialogCancelListener implements DialogInterface.OnClickListener {

	final SaleFragmentRevoke fragment;

	RevokeDialogCancelListener(SaleFragmentRevoke fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		fragment.revokeButton.setEnabled(true);
		dialog.dismiss();
	}
}
