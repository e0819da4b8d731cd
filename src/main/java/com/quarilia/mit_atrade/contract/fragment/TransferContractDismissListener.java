/*
 * Closes the confirmation dialog on any click; the selected row and the list stay as they are.
 */
package com.quarilia.mit_atrade.contract.fragment;

import android.content.DialogInterface;

/* 对话框取消点击监听 */
 final class TransferContractDismissListener implements DialogInterface.OnClickListener {
	 final FragTransferContract transferContract;
	 TransferContractDismissListener(FragTransferContract contract) {
			super();
			transferContract = contract;
		}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
