/*
 * Closes the dialog on any click, whichever button it is; nothing on FragSellContractApply is
 * changed.
 */
package com.quarilia.mit_atrade.contract.fragment;

import android.content.DialogInterface;

/* 对话框取消点击监听 */
 final class SellContractApplyDismissListener implements DialogInterface.OnClickListener {
	 final FragSellContractApply sellApply;
	 SellContractApplyDismissListener(FragSellContractApply apply) {
			super();
			sellApply = apply;
		}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
