/*
 * Checks the price and quantity typed into the transfer dialog, then starts the fragment's
 * TransferTask on a copy of the selected order that carries those values.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.content.DialogInterface;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

/**
 * 转让对话框确定：以输入的价格和数量提交转让
 */
final class TransferConfirmListener implements DialogInterface.OnClickListener {
	final FragmentPreOrders ordersFragment;
	final EditText priceEdit;
	final EditText numEdit;

	TransferConfirmListener(FragmentPreOrders fragment, EditText price, EditText num) {
		ordersFragment = fragment;
		priceEdit = price;
		numEdit = num;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String price = priceEdit.getText().toString().trim();
		String num = numEdit.getText().toString().trim();
		// Blank or all-space input shows a toast and returns before dismiss, so this code leaves
		// the dialog open.
		if ("".equals(price) || "".equals(num)) {
			ordersFragment.showToast("价格或数量填写不完整，请确认后再提交！");
			return;
		}
		dialog.dismiss();
		// Copying into a new HashMap keeps the PRICE and NUM writes out of the fragment's
		// selectedOrder map.
		Map<String, String> order = new HashMap<String, String>(ordersFragment.selectedOrder);
		order.put("PRICE", price);
		order.put("NUM", num);
		ordersFragment.loadingDialog.show();
		ordersFragment.new TransferTask().execute(order);
	}
}
