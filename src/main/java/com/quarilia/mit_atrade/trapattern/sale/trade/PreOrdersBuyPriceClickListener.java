package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class PreOrdersBuyPriceClickListener implements AdapterView.OnItemClickListener {

	final SaleFragmentPreOrders fragment;

	PreOrdersBuyPriceClickListener(SaleFragmentPreOrders fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		HashMap map = (HashMap) fragment.buyPriceAdapter.getItem(pos);
		// A value is copied only while editing is allowed. A "--" value, even space-padded, is
		// never copied, and the text is copied untrimmed.
		if (fragment.priceEditable && !"--".equals(map.get("PRICE").toString().trim())) {
			fragment.priceInput.setText(map.get("PRICE").toString());
		}
	}
}
