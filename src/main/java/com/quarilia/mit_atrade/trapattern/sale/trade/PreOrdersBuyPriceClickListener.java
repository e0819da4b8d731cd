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
		HashMap map = (HashMap) fragment.sellAdapter.getItem(pos);
		// A value is copied only in limit-price mode. A "--" value, even space-padded, is
		// never copied, and the text is copied untrimmed.
		if (fragment.limitPriceMode && !"--".equals(map.get("PRICE").toString().trim())) {
			fragment.priceEdit.setText(map.get("PRICE").toString());
		}
	}
}
