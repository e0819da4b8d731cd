package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.content.DialogInterface;

final class RevokeDialogConfirmListener implements DialogInterface.OnClickListener {

	final SaleFragmentRevoke fragment;

	RevokeDialogConfirmListener(SaleFragmentRevoke fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Unlike cancel, this does not re-enable the revoke button. The loading dialog shows
		// before startRevokeTask runs.
		dialog.dismiss();
		fragment.loadingDialog7.setTitleText("操作已经提交");
		fragment.loadingDialog7.setMessage("请稍候……");
		fragment.loadingDialog7.show();
		fragment.startRevokeTask();
	}
}
