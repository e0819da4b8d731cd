/*
 * Pages the announcement search from pull gestures: each pull stores the trimmed keyword in the
 * search activity and loads page pageIndex+1 (for example 0 becomes 1), or shows a prompt when the
 * input is blank.
 */
package com.quarilia.mit_atrade.notice;

import android.text.TextUtils;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

final class AnnounceSearchRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	
	AnnounceSearchRefreshListener(AtyAnnounceSearch searchPager) {
		this.search = searchPager;
	}
	
	final AtyAnnounceSearch search;

	@Override
	public final void onPullDownToRefresh() {
		// init() runs before the keyword check, so it runs even when the input is blank.
		search. init();
		if (TextUtils.isEmpty(search. keywordInput.getText().toString().trim())) {
			search.showTip("请输入查询关键字！");
		} else {
			search. keyword = search.keywordInput.getText().toString().trim();
			search. loadPage(++search.pageIndex, search. keyword);
		}
	}

	@Override
	public final void onPullUpToRefresh() {
		if (TextUtils.isEmpty(search. keywordInput.getText().toString().trim())) {
			search.showToast("请输入查询关键字！");
		} else {
			search. keyword = search.keywordInput.getText().toString().trim();
			search. loadPage(++search.pageIndex, search. keyword);
		}
	}
}
