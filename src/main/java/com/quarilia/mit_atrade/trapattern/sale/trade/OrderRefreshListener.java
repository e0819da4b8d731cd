package com.quarilia.mit_atrade.trapattern.sale.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

/**
 * 委托单查询列表的刷新监听
 */
final class OrderRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

	final SaleFragmentOrderQuery fragment;

	OrderRefreshListener(SaleFragmentOrderQuery fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPullDownToRefresh() {
		// A pull down restarts from page 1, whose reply replaces the list.
		fragment.pageIndex = 0;
		fragment.loadPage(++fragment.pageIndex);
	}

	@Override
	public final void onPullUpToRefresh() {
		fragment.loadPage(++fragment.pageIndex);
	}
}
