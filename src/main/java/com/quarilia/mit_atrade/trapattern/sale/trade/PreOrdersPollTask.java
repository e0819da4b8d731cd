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
		// pageIndex is incremented first: with pageIndex at 0 this requests page 1 and leaves
		// pageIndex at 1.
		fragment.tradeRequester.queryPage(fragment.context, ++fragment.pageIndex);
	}
}
