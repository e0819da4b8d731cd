package com.quarilia.mit_atrade.trapattern.sale.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

final class RevokePullRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

	final SaleFragmentRevoke fragment;

	RevokePullRefreshListener(SaleFragmentRevoke fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPullDownToRefresh() {
		// Both callbacks increment pageNo before requesting. Only a pull down restarts from page 1.
		fragment.pageNo = 0;
		fragment.requester.queryRevokeOrders(++fragment.pageNo);
	}

	@Override
	public final void onPullUpToRefresh() {
		fragment.requester.queryRevokeOrders(++fragment.pageNo);
	}
}
