package com.quarilia.mit_atrade.trapattern.sale.trade;

import java.util.TimerTask;

final class PreOrdersRefreshTask extends TimerTask {

	final SaleFragmentPreOrders fragment;

	PreOrdersRefreshTask(SaleFragmentPreOrders fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		// This runs on the Timer thread. No quote is requested until currentWareId is set.
		if (fragment.currentWareId != null) {
			fragment.tradeRequester.sendQuote(fragment.currentWareId);
		}
	}
}
