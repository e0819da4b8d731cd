/*
 * Treats two quick taps on the same order row as a request to revoke it. The first tap records the
 * order number and time, and a matching second tap opens the revoke confirm dialog.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class SubQueryItemClickListener implements AdapterView.OnItemClickListener {

	final SaleFragmentSubQuery fragment;

	SubQueryItemClickListener(SaleFragmentSubQuery fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Map<String, String> map = (Map<String, String>) fragment.adapter.getItem(arg2 - 1);
		// a second click on the same order within one second counts as a double click
		if (map.get("ORDERNO").equals(fragment.orderSerial) && Math.abs(fragment.orderId - System.currentTimeMillis()) < 1000L) {
			// Clearing orderSerial means a third tap fails the equals check, because ORDERNO is
			// compared with null, so it starts a new pair.
			fragment.orderSerial = null;
			fragment.orderId = 0;
			fragment.selectedOrder = map;
			fragment.showRevokeConfirmDialog();
		} else {
			// Example: a tap at 5000 ms records that time. A second tap at 5600 ms gives a gap of
			// 600 and opens the dialog, while one at 6200 ms gives 1200 and only re-records.
			fragment.orderSerial = map.get("ORDERNO");
			fragment.orderId = System.currentTimeMillis();
		}
	}
}
