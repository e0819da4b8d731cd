/*
 * Copies the price of a tapped sell depth row into the order price input. The row map is the
 * clicked list's own item at that position. It is copied only when limit pricing is on and the
 * trimmed PRICE is not "--".
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * 卖深度行点击事件
 * 
 * 
 */
final class SellListItemClickListener implements AdapterView.OnItemClickListener {
	final FragmentOrder orderFragment;

	SellListItemClickListener(FragmentOrder fragmentOrder) {
		this.orderFragment = fragmentOrder;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		HashMap hashMap = (HashMap) adapterView.getItemAtPosition(position);
		if ((this.orderFragment.isLimitPrice)
				&& (!"--".equals(hashMap.get("PRICE").toString().trim())))
			this.orderFragment.priceInput.setText(hashMap.get("PRICE")
					.toString());
	}

}
