package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class PreOrdersSellPriceClickListener implements AdapterView.OnItemClickListener {

	final SaleFragmentPreOrders fragment;

	PreOrdersSellPriceClickListener(SaleFragmentPreOrders fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		HashMap map = (HashMap) fragment.buyAdapter.getItem(pos);
		// This behaves like the buy side. It needs limit-price mode, it skips a "--" value even with
		// spaces, and it copies the text untrimmed.
		if (fragment.limitPriceMode && !"--".equals(map.get("PRICE").toString().trim())) {
			fragment.priceEdit.setText(map.get("PRICE").toString());
		}
	}
}
