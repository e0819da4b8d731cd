/*
 * Stores the price toggle's checked state as the fragment's isLimitPrice flag, which both depth
 * row click listeners test before copying a price. It then asks the fragment to update the price
 * input.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.widget.CompoundButton;

/**
 * 价格选择
 * 
 * 
 */
final class PriceCheckListener implements CompoundButton.OnCheckedChangeListener {
	final FragmentOrder orderFragment;

	PriceCheckListener(FragmentOrder fragmentOrder) {
		this.orderFragment = fragmentOrder;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
		this.orderFragment.isLimitPrice = b;
		this.orderFragment.updatePriceInputState();
	}

}
