/*
 * Closes the dialog on any click and does not touch FragSellContractPrepare.
 */
package com.quarilia.mit_atrade.contract.fragment;

import android.content.DialogInterface;

/* 对话框取消点击监听 */
 final class SellContractPrepareCancelListener implements DialogInterface.OnClickListener {
	 final FragSellContractPrepare sellPrepare;
	 SellContractPrepareCancelListener(FragSellContractPrepare prepare) {
			super();
			sellPrepare = prepare;
		}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
