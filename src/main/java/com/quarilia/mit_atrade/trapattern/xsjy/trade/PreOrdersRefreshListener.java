/*
 * Pages the position detail list on pulls. Each pull first checks ordersFragment's isLoading flag
 * and the page bounds. If both allow it, the pull sets pageDirection and isLoading, asks
 * tradeRequester for one page, and then moves currentPage one step.
 */
package com.quarilia.mit_atrade.trapattern.xsjy.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

/**
 * 持仓明细上下拉分页：列表保留约三页，下拉加载前一页，上拉加载后一页
 */
final class PreOrdersRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	final XsjyFragmentPreOrders ordersFragment;

	PreOrdersRefreshListener(XsjyFragmentPreOrders fragment) {
		this.ordersFragment = fragment;
	}

	// 加载前一页
	@Override
	public final void onPullDownToRefresh() {
		if (!ordersFragment.isLoading && ordersFragment.currentPage > 3) {
			ordersFragment.pageDirection = -1;
			ordersFragment.isLoading = true;
			// With currentPage 5, page 2 is requested and currentPage becomes 4. At 3 or below
			// nothing is requested and message 20001 goes to uiHandler.
			ordersFragment.tradeRequester.queryPreOrderDetail(ordersFragment.currentPage - 3);
			ordersFragment.currentPage = ordersFragment.currentPage - 1;
		} else {
			ordersFragment.uiHandler.obtainMessage(20001).sendToTarget();
		}
	}

	// 加载后一页
	@Override
	public final void onPullUpToRefresh() {
		if (!ordersFragment.isLoading && ordersFragment.currentPage < ordersFragment.totalPages) {
			ordersFragment.pageDirection = 1;
			// isLoading is set here but never cleared in this class, so a second pull is refused
			// until something else resets it.
			ordersFragment.isLoading = true;
			ordersFragment.tradeRequester.queryPreOrderDetail(ordersFragment.currentPage + 1);
			ordersFragment.currentPage = ordersFragment.currentPage + 1;
		} else {
			ordersFragment.uiHandler.obtainMessage(20001).sendToTarget();
		}
	}
}
