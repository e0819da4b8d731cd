package com.quarilia.mit_atrade.trapattern.sale.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

final class TodayDealPullRefreshListener implements PullToRefreshBase.d {

	final SaleFragmentTodayDeal fragment;

	TodayDealPullRefreshListener(SaleFragmentTodayDeal fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void a() {
		// Both callbacks increment pageNo before loading. Only a() resets the list first.
		fragment.resetList();
		fragment.loadPage(++fragment.pageNo);
	}

	@Override
	public final void b() {
		fragment.loadPage(++fragment.pageNo);
	}
}
