/*
 * Pages the deal fragment's list from pull gestures. Pulling down loads an earlier page and
 * pulling up loads the next one, each only when no load is running and the page bound allows it.
 * Otherwise the fragment's handler receives message 20001. loadDirection records which way the
 * list grows, and currentPage is changed as soon as the request is issued.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

final class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	final FragmentDeal dealFragment;
	PullRefreshListener(FragmentDeal fragmentDeal) {
		this.dealFragment = fragmentDeal;
	}

	// loads the previous page
	@Override
	public void onPullDownToRefresh() {
		// Pulling down needs currentPage above 3. It requests page currentPage minus 3 and then
		// decrements currentPage, so at page 5 it loads page 2 and currentPage becomes 4.
		if ((!this.dealFragment.loading) && (dealFragment.currentPage > 3)) {
			this.dealFragment.loadDirection = -1;
			FragmentDeal.startLoading(this.dealFragment);
			dealFragment.dataLoader.loadPage(dealFragment.currentPage - 3);
			dealFragment.currentPage = (-1+dealFragment.currentPage);
		}else{
			dealFragment.handler.obtainMessage(20001).sendToTarget();
		}
		
	}

	// loads the next page
	@Override
	public void onPullUpToRefresh() {
		// Stops at totalPages: with 10 pages, currentPage 9 loads page 10; at 10, or while loading,
		// only message 20001 is sent.
		if ((!this.dealFragment.loading) && (dealFragment.currentPage < this.dealFragment.totalPages)) {
			this.dealFragment.loadDirection = 1;
			FragmentDeal.startLoading(this.dealFragment);
			dealFragment.dataLoader.loadPage(1+dealFragment.currentPage);
			dealFragment.currentPage = 1+dealFragment.currentPage;
		}else{
			dealFragment.handler.obtainMessage(20001).sendToTarget();
		}
	
	}

}
