package com.quarilia.mit_atrade.notice;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

final class AnnounceRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	final AtyAnnounce activity;

	AnnounceRefreshListener(AtyAnnounce atyAnnounce) {
		this.activity = atyAnnounce;
	}

	// pull down: reload from the first page
	@Override
	public final void onPullDownToRefresh() {
		this.activity.pageIndex = 0;
		this.activity.loadPage(++this.activity.pageIndex);
	}

	// pull up: load the next page
	@Override
	public final void onPullUpToRefresh() {
		// Incremented before the request. AtyAnnounce rolls it back when the page comes back empty
		// or fails, or when an earlier request is still running.
		int nextPage = ++this.activity.pageIndex;
		this.activity.loadPage(nextPage);
	}
}
