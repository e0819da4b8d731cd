package com.quarilia.mit_atrade.trapattern.xsjy.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

/**
 * 成交明细上下拉分页：列表保留约三页，下拉加载前一页，上拉加载后一页
 */
final class HomeThirdListTypeRef implements PullToRefreshBase.OnRefreshListener2 {
	final XsjyFragmentDeal dealFragment;

	HomeThirdListTypeRef(XsjyFragmentDeal fragment) {
		this.dealFragment = fragment;
	}

	// 加载前一页
	@Override
	public final void onPullDownToRefresh() {
		// The list holds about three pages, so the page before the first one shown is pageNo - 3.
		// Without such a page, or while a load runs, message 20001 only ends the pull.
		if (!dealFragment.loading && dealFragment.pageNo > 3) {
			dealFragment.loadDirection = -1;
			XsjyFragmentDeal.startLoading(dealFragment);
			dealFragment.dealManager.loadPage(dealFragment.pageNo - 3);
			dealFragment.pageNo = dealFragment.pageNo - 1;
		} else {
			dealFragment.handler.obtainMessage(20001).sendToTarget();
		}
	}

	// 加载后一页
	@Override
	public final void onPullUpToRefresh() {
		if (!dealFragment.loading && dealFragment.pageNo < dealFragment.totalPages) {
			dealFragment.loadDirection = 1;
			XsjyFragmentDeal.startLoading(dealFragment);
			dealFragment.dealManager.loadPage(dealFragment.pageNo + 1);
			dealFragment.pageNo = dealFragment.pageNo + 1;
		} else {
			dealFragment.handler.obtainMessage(20001).sendToTarget();
		}
	}
}
