package com.quarilia.mit_atrade.trapattern.sale.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

final class TodayDealPullRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

	final SaleFragmentTodayDeal fragment;

	TodayDealPullRefreshListener(SaleFragmentTodayDeal fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPullDownToRefresh() {
		// Both callbacks increment pageNo before loading. Only a pull down resets the list first.
		fragment.resetList();
		fragment.loadPage(++fragment.pageNo);
	}

	@Override
	public final void onPullUpToRefresh() {
		fragment.loadPage(++fragment.pageNo);
	}
}
