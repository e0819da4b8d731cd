/*
 * Turns pull gestures into page loads on FragSellContractGetPay: pull-down resets pageIndex and
 * loads page 1, and pull-up loads the next page.
 */
package com.quarilia.mit_atrade.contract.fragment;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

/**
 * 刷新请求
 *
 */
final class SellContractGetPayRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	 final FragSellContractGetPay sellGetPay;
	 SellContractGetPayRefreshListener(FragSellContractGetPay getPay) {
			super();
			sellGetPay = getPay;
		}

		@Override
		public void onPullDownToRefresh() {
			sellGetPay.pageIndex = 0;
			sellGetPay.loadPage(++ sellGetPay.pageIndex);
		}

		@Override
		public void onPullUpToRefresh() {
			// Example: with pageIndex at 4, pull-up sets it to 5 and requests page 5.
			sellGetPay.loadPage(++ sellGetPay.pageIndex);
		}
		
}
