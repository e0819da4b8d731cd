/*
 * Turns pull gestures into page loads on FragSellContractApply: pull-down resets pageIndex and
 * loads page 1, and pull-up loads the next page.
 */
package com.quarilia.mit_atrade.contract.fragment;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

/**
 * 刷新请求
 *
 */
final class SellContractApplyRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	 final FragSellContractApply sellApply;
	 SellContractApplyRefreshListener(FragSellContractApply apply) {
			super();
			sellApply = apply;
		}

		@Override
		public void onPullDownToRefresh() {
			sellApply.pageIndex = 0;
			sellApply.loadPage(++ sellApply.pageIndex);
		}

		@Override
		public void onPullUpToRefresh() {
			// Example: with pageIndex at 2, pull-up sets it to 3 and requests page 3.
			sellApply.loadPage(++ sellApply.pageIndex);
		}
		
}
