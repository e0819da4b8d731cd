/*
 * Dismisses the revoke confirmation dialog and turns the fragment's revoke button back on, without
 * sending any request.
 */
package com.quarilia.mit_atrade.trapattern.xsjy.trade;

import android.content.DialogInterface;

/**
 * 撤单确认框的取消按钮：恢复撤单按钮，不提交
 */
final class RevokeCancelListener implements DialogInterface.OnClickListener {
	final XsjyFragmentRevoke revokeFragment;

	RevokeCancelListener(XsjyFragmentRevoke fragment) {
		this.revokeFragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		revokeFragment.revokeButton.setEnabled(true);
		dialog.dismiss();
	}
}
