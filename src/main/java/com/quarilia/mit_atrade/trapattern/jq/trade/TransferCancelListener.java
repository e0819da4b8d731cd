/*
 * Closes the transfer dialog and sets selectedPosition to -1, a value outside any valid detailData
 * index.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.content.DialogInterface;

/**
 * 转让对话框取消：关闭对话框，不再保留选中的持仓
 */
final class TransferCancelListener implements DialogInterface.OnClickListener {
	final FragmentPreOrders ordersFragment;

	TransferCancelListener(FragmentPreOrders fragment) {
		ordersFragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		ordersFragment.selectedPosition = -1;
	}
}
