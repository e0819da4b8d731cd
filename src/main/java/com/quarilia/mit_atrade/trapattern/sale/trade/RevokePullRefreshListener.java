package com.quarilia.mit_atrade.trapattern.sale.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

final class RevokePullRefreshListener implements PullToRefreshBase.d {

	final SaleFragmentRevoke fragment;

	RevokePullRefreshListener(SaleFragmentRevoke fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void a() {
		// Both callbacks increment pageNo before requesting. Only a() resets the list first.
		fragment.resetList();
		fragment.requester.requestPage(++fragment.pageNo);
	}

	@Override
	public final void b() {
		fragment.requester.requestPage(++fragment.pageNo);
	}
}
