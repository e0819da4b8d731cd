/*
 * On any click, closes the dialog and starts CancelSubContractTask on FragSellContractPrepare with
 * the SETNO read from contractMap at click time.
 */
package com.quarilia.mit_atrade.contract.fragment;

import android.content.DialogInterface;

/* 对话框确定点击监听 */
 final class SellContractPrepareTaskListener implements DialogInterface.OnClickListener {
	 final FragSellContractPrepare sellPrepare;
	 SellContractPrepareTaskListener(FragSellContractPrepare prepare) {
			super();
			sellPrepare = prepare;
		}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		sellPrepare.new CancelSubContractTask().execute(new String[]{sellPrepare.contractMap.get("SETNO")});
	}
}
