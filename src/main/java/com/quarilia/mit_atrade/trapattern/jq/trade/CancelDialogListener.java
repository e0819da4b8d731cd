/*
 * Dialog button handler that backs out of placing an order: it re-enables the fragment's order
 * button so it can be pressed again, then dismisses the dialog.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.content.DialogInterface;

/**
 * 取消下单
 * 
 * 
 */
final class CancelDialogListener implements
		android.content.DialogInterface.OnClickListener {
	final FragmentOrder orderFragment;

	CancelDialogListener(FragmentOrder fragmentOrder) {
		this.orderFragment = fragmentOrder;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		this.orderFragment.orderButton.setEnabled(true);
		dialogInterface.dismiss();
	}

}
