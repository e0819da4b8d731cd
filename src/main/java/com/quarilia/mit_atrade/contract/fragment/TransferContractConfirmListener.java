/*
 * On any click, closes the dialog and runs ConfirmApplyTask for the SETNO of the row that
 * setParamsValueFromHandler stored in selectedItem.
 */
package com.quarilia.mit_atrade.contract.fragment;

import android.content.DialogInterface;

/* 对话框确认点击监听 */
 final class TransferContractConfirmListener implements DialogInterface.OnClickListener {
	 final FragTransferContract transferContract;
	 TransferContractConfirmListener(FragTransferContract contract) {
			super();
			transferContract = contract;
		}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		transferContract.new ConfirmApplyTask().execute(new String[]{transferContract.selectedItem.get("SETNO")});
	}
}
