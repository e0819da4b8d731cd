/*
 * Sorts the position detail list by PRICE, flipping the order each click. The direction lives in
 * the fragment's detailPage, which BailMoneyLoseClickListener also flips. Switching columns
 * continues the same alternation. Sorting runs in a ListSortTask.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.SortParams;
import com.quarilia.mit_atrade.trapattern.common.tasks.ListSortTask;

/**
 * 持仓明细按价格排序
 */
final class ContPriceNumClickListener implements View.OnClickListener {
	final FragmentPreOrders ordersFragment;

	ContPriceNumClickListener(FragmentPreOrders fragment) {
		this.ordersFragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// Detail indicators go to ListSortTask.hideViews first, then prepareSort shows
		// contPriceNumIbtn.
		ListSortTask.hideViews(ordersFragment.detailIndicators);
		SortParams sortParams = new SortParams();
		// 每次点击在升序和降序之间切换
		if (ordersFragment.detailPage == 0)
			ordersFragment.detailPage = 1;
		else
			ordersFragment.detailPage = 0;
		// PRICE is the sort key, applied to detailAdapter in the just-flipped detailPage order.
		DealDataLoader.prepareSort(sortParams, ordersFragment.contPriceNumIbtn, ordersFragment.detailPage,
				ordersFragment.detailProgress, "PRICE", ordersFragment.detailAdapter);
		new ListSortTask().execute(new SortParams[] { sortParams });
	}
}
