/*
 * Drives paging of the query results only through the fragment's pageNo field, since startQuery
 * takes no page argument.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

/**
 * 查询结果上下拉：下拉从第一页重新查询，上拉查询下一页
 */
final class QueryRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	final FragmentQueryResult queryFragment;

	QueryRefreshListener(FragmentQueryResult fragment) {
		queryFragment = fragment;
	}

	@Override
	public void onPullDownToRefresh() {
		queryFragment.pageNo = 1;
		queryFragment.startQuery();
	}

	@Override
	public void onPullUpToRefresh() {
		// pageNo is raised before startQuery is called, for example from 1 to 2.
		queryFragment.pageNo = queryFragment.pageNo + 1;
		queryFragment.startQuery();
	}
}
