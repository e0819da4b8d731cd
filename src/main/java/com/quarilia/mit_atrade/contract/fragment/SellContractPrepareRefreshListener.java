/*
 * Turns pull gestures into page loads on FragSellContractPrepare: pull-down resets pageIndex and
 * loads page 1, and pull-up loads the next page.
 */
package com.quarilia.mit_atrade.contract.fragment;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

/**
 * 刷新请求
 *
 */
final class SellContractPrepareRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	 final FragSellContractPrepare sellPrepare;
	 SellContractPrepareRefreshListener(FragSellContractPrepare prepare) {
			super();
			sellPrepare = prepare;
		}

		@Override
		public void onPullDownToRefresh() {
			sellPrepare.pageIndex = 0;
			sellPrepare.loadPage(++ sellPrepare.pageIndex);
		}

		@Override
		public void onPullUpToRefresh() {
			// Example: with pageIndex at 3, pull-up sets it to 4 and requests page 4.
			sellPrepare.loadPage(++ sellPrepare.pageIndex);
		}
		
}
