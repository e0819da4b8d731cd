/*
 * On any click, closes the dialog and starts a ConfirmSubContractTask on FragSellContractPrepare
 * with the SETNO read from its contractMap at click time.
 */
package com.quarilia.mit_atrade.contract.fragment;

import android.content.DialogInterface;

/* 对话框确定点击监听 */
 final class SellContractPrepareAltTaskListener implements DialogInterface.OnClickListener {
	 final FragSellContractPrepare sellPrepare;
	 SellContractPrepareAltTaskListener(FragSellContractPrepare prepare) {
			super();
			sellPrepare = prepare;
		}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The task is a non-static inner class, so it is created through the fragment instance.
		sellPrepare.new ConfirmSubContractTask().execute(new String[]{sellPrepare.contractMap.get("SETNO")});
	}
}
