package com.quarilia.mit_atrade.trapattern.sale.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

final class RevokeQueryPullRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

	final SaleFragmentRevokeQuery fragment;

	RevokeQueryPullRefreshListener(SaleFragmentRevokeQuery fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPullDownToRefresh() {
		// Both callbacks increment pageNo before loading. Only a pull down restarts from page 1.
		fragment.pageNo = 0;
		fragment.loadPage(++fragment.pageNo);
	}

	@Override
	public final void onPullUpToRefresh() {
		fragment.loadPage(++fragment.pageNo);
	}
}
