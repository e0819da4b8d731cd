/*
 * Pages the holdings detail list from pull gestures, keeping pageNo, isLoading and loadDirection
 * on the fragment and asking its orderLoader for one page at a time.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

/**
 * 持仓明细上下拉分页：列表保留约三页，下拉加载前一页，上拉加载后一页
 */
final class PreOrderRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	final FragmentPreOrders ordersFragment;

	PreOrderRefreshListener(FragmentPreOrders fragment) {
		ordersFragment = fragment;
	}

	// 加载前一页
	@Override
	public void onPullDownToRefresh() {
		// With pageNo 5 this asks for page 2 and leaves pageNo at 4. At pageNo 3 or below, or
		// while a load is marked running, message 20001 is posted instead.
		if (!ordersFragment.isLoading && ordersFragment.pageNo > 3) {
			ordersFragment.loadDirection = -1;
			ordersFragment.isLoading = true;
			ordersFragment.orderLoader.queryPreOrderDetail(ordersFragment.pageNo - 3);
			ordersFragment.pageNo = ordersFragment.pageNo - 1;
		} else {
			ordersFragment.messageHandler.obtainMessage(20001).sendToTarget();
		}
	}

	// 加载后一页
	@Override
	public void onPullUpToRefresh() {
		// With pageNo 4 and totalPages 6 this asks for page 5 and sets pageNo to 5. isLoading
		// blocks both directions until it is cleared again.
		if (!ordersFragment.isLoading && ordersFragment.pageNo < ordersFragment.totalPages) {
			ordersFragment.loadDirection = 1;
			ordersFragment.isLoading = true;
			ordersFragment.orderLoader.queryPreOrderDetail(ordersFragment.pageNo + 1);
			ordersFragment.pageNo = ordersFragment.pageNo + 1;
		} else {
			ordersFragment.messageHandler.obtainMessage(20001).sendToTarget();
		}
	}
}
