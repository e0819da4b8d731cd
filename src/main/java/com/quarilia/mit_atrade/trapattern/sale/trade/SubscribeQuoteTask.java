package com.quarilia.mit_atrade.trapattern.sale.trade;

import java.util.TimerTask;

final class SubscribeQuoteTask extends TimerTask {

	final SaleFragmentSubscribe fragment;

	SubscribeQuoteTask(SaleFragmentSubscribe fragment) {
		this.fragment = fragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void run() {
		// This runs on the Timer thread. It skips requests until a ware is selected, and WAREID
		// must be a String.
		if (fragment.WARE_SELECTED != null) {
			fragment.tradeRequester.sendQuote(fragment.WARE_SELECTED.get("WAREID"));
		}
	}
}
