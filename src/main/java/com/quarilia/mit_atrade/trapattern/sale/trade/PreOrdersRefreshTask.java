package com.quarilia.mit_atrade.trapattern.sale.trade;

import java.util.TimerTask;

final class PreOrdersRefreshTask extends TimerTask {

	final SaleFragmentPreOrders fragment;

	PreOrdersRefreshTask(SaleFragmentPreOrders fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		// This runs on the Timer thread. No quote is requested until currentQuery is set.
		if (fragment.currentQuery != null) {
			fragment.requester.requestQuote(fragment.currentQuery);
		}
	}
}
