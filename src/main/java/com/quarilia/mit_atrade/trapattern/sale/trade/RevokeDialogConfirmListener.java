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
		fragment.loadingDialog.setTitleText("操作已经提交");
		fragment.loadingDialog.setMessage("请稍候……");
		fragment.loadingDialog.show();
		fragment.startRevokeTask();
	}
}
