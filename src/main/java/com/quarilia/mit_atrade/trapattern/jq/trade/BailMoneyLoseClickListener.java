/*
 * Sorts the position detail list by the BAILMONEY2 column, flipping the order on each click. The
 * fragment's detailPage field holds the order and is shared with ContPriceNumClickListener.
 * Switching between these columns continues the same alternation. The sort runs in a ListSortTask.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.SortParams;
import com.quarilia.mit_atrade.trapattern.common.tasks.ListSortTask;

/**
 * 持仓明细按保证金排序
 */
final class BailMoneyLoseClickListener implements View.OnClickListener {
	final FragmentPreOrders ordersFragment;

	BailMoneyLoseClickListener(FragmentPreOrders fragment) {
		this.ordersFragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// The detail indicators go to ListSortTask.hideViews first, then prepareSort shows this
		// column's icon.
		ListSortTask.hideViews(ordersFragment.detailIndicators);
		SortParams sortParams = new SortParams();
		// 每次点击在升序和降序之间切换
		if (ordersFragment.detailPage == 0)
			ordersFragment.detailPage = 1;
		else
			ordersFragment.detailPage = 0;
		// The detail progress bar is shown here and handed to the task to hide when sorting ends.
		DealDataLoader.prepareSort(sortParams, ordersFragment.bailMoneyLoseIbtn, ordersFragment.detailPage,
				ordersFragment.detailProgress, "BAILMONEY2", ordersFragment.detailAdapter);
		new ListSortTask().execute(new SortParams[] { sortParams });
	}
}
