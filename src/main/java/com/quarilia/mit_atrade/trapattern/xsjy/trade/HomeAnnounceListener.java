/*
 * Reloads the whole listing list on either pull direction, because both callbacks call the
 * activity's loadData with no page number.
 */
package com.quarilia.mit_atrade.trapattern.xsjy.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

/**
 * 挂牌明细列表只有一页，上拉和下拉都重新加载
 */
final class HomeAnnounceListener implements PullToRefreshBase.OnRefreshListener2 {
	final AtyChooseXsjyGp activity;

	HomeAnnounceListener(AtyChooseXsjyGp aty) {
		this.activity = aty;
	}

	@Override
	public final void onPullDownToRefresh() {
		activity.loadData();
	}

	@Override
	public final void onPullUpToRefresh() {
		activity.loadData();
	}
}
