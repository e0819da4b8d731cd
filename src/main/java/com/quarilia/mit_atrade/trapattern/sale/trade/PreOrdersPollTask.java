package com.quarilia.mit_atrade.trapattern.sale.trade;

import java.util.TimerTask;

final class PreOrdersPollTask extends TimerTask {

	final SaleFragmentPreOrders fragment;

	PreOrdersPollTask(SaleFragmentPreOrders fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.updateQueryState();
		// pageNo is incremented first: with pageNo at 0 this requests page 1 and leaves pageNo at
		// 1.
		fragment.requester.requestOrders(++fragment.pageNo);
	}
}
