/*
 * Sorts the position summary by net quantity, NETHOLDNUM, flipping the order each click. The order
 * lives in the fragment's summaryPage, which BHoldAvgPriceListener also flips. Alternating between
 * the two columns continues one shared direction. Sorting runs in a ListSortTask.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.SortParams;
import com.quarilia.mit_atrade.trapattern.common.tasks.ListSortTask;

/**
 * 持仓汇总按净持仓排序
 */
final class BuySalNetListener implements View.OnClickListener {
	final FragmentPreOrders ordersFragment;

	BuySalNetListener(FragmentPreOrders fragment) {
		this.ordersFragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// Summary indicator views go to ListSortTask.hideViews before prepareSort makes
		// buySalNetIbtn visible.
		ListSortTask.hideViews(ordersFragment.summaryIndicators);
		SortParams sortParams = new SortParams();
		// 每次点击在升序和降序之间切换
		if (ordersFragment.summaryPage == 0)
			ordersFragment.summaryPage = 1;
		else
			ordersFragment.summaryPage = 0;
		// Uses the flipped summaryPage as the order and summaryAdapter as the list being sorted.
		DealDataLoader.prepareSort(sortParams, ordersFragment.buySalNetIbtn, ordersFragment.summaryPage,
				ordersFragment.summaryProgress, "NETHOLDNUM", ordersFragment.summaryAdapter);
		new ListSortTask().execute(new SortParams[] { sortParams });
	}
}
