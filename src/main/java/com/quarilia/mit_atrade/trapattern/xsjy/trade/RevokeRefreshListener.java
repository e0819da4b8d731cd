package com.quarilia.mit_atrade.trapattern.xsjy.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

/**
 * 可撤委托分页：上拉加载下一页，下拉从第一页重新加载
 */
final class RevokeRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	final XsjyFragmentRevoke revokeFragment;

	RevokeRefreshListener(XsjyFragmentRevoke fragment) {
		this.revokeFragment = fragment;
	}

	@Override
	public final void onPullDownToRefresh() {
		// Page 1 replaces the rows shown.
		revokeFragment.currentPage = 0;
		revokeFragment.tradeRequester.queryRevocableOrders(++revokeFragment.currentPage);
	}

	@Override
	public final void onPullUpToRefresh() {
		// Past the last page only message 20001 is sent, which ends the pull.
		if (revokeFragment.currentPage < revokeFragment.totalPages) {
			revokeFragment.tradeRequester.queryRevocableOrders(++revokeFragment.currentPage);
		} else {
			revokeFragment.uiHandler.obtainMessage(20001).sendToTarget();
		}
	}
}
