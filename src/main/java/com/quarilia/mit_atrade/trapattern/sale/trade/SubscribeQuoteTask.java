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
		// This runs on the Timer thread. It skips requests until a ware is selected; the reply
		// (message 10010) refreshes the maximum and the amount already subscribed.
		if (fragment.WARE_SELECTED != null) {
			fragment.tradeRequester.queryMaxSubNum(fragment.WARE_SELECTED.get("WAREID"));
		}
	}
}
