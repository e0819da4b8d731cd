/*
 * Turns pull gestures into page loads on FragSellContractOInvoice: pull-down resets pageIndex and
 * loads page 1, and pull-up loads the next page.
 */
package com.quarilia.mit_atrade.contract.fragment;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

/**
 * 刷新请求
 *
 */
final class SellContractInvoiceRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	 final FragSellContractOInvoice sellInvoice;
	 SellContractInvoiceRefreshListener(FragSellContractOInvoice invoice) {
			super();
			sellInvoice = invoice;
		}

		@Override
		public void onPullDownToRefresh() {
			sellInvoice.pageIndex = 0;
			sellInvoice.loadPage(++ sellInvoice.pageIndex);
		}

		@Override
		public void onPullUpToRefresh() {
			// Example: with pageIndex at 1, pull-up sets it to 2 and requests page 2.
			sellInvoice.loadPage(++ sellInvoice.pageIndex);
		}
		
}
