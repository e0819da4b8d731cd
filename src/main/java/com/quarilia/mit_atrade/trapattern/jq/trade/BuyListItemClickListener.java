/*
 * Fills the order price input from a tapped depth row. The row map is fetched by the clicked
 * position from the fragment's sell depth adapter. Its PRICE value is copied only when limit
 * pricing is on and the trimmed price is not the placeholder "--".
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class BuyListItemClickListener implements AdapterView.OnItemClickListener {
	final FragmentOrder orderFragment;

	BuyListItemClickListener(FragmentOrder fragmentOrder) {
		this.orderFragment = fragmentOrder;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		HashMap hashMap = (HashMap) this.orderFragment.sellDepthAdapter.getItem(position);
		// The trim applies only to the "--" test, so a padded " -- " is skipped, while a shown
		// price is written untrimmed.
		if ((this.orderFragment.isLimitPrice)
				&& (!"--".equals(hashMap.get("PRICE").toString().trim())))
			this.orderFragment.priceInput.setText(hashMap.get("PRICE")
					.toString());
	}

}
