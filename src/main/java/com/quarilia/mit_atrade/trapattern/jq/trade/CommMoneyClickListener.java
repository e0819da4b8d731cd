/*
 * Sorts the deal detail list by commission, flipping the order each click. The fragment's
 * detailPage holds the order, separate from the summary's pageMode. Sorting details therefore does
 * not disturb the summary direction. Sorting runs in a ListSortTask.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.SortParams;
import com.quarilia.mit_atrade.trapattern.common.tasks.ListSortTask;

/**
 * 成交明细按手续费排序
 */
final class CommMoneyClickListener implements View.OnClickListener {
	final FragmentDeal dealFragment;

	CommMoneyClickListener(FragmentDeal fragment) {
		this.dealFragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// Detail indicator views go to ListSortTask.hideViews before prepareSort shows
		// commMoneyToggle.
		ListSortTask.hideViews(dealFragment.detailViews);
		SortParams sortParams = new SortParams();
		// 每次点击在升序和降序之间切换
		if (dealFragment.detailPage == 0)
			dealFragment.detailPage = 1;
		else
			dealFragment.detailPage = 0;
		// Order comes from the flipped detailPage; the detail progress bar stays shown until the
		// task finishes.
		DealDataLoader.prepareSort(sortParams, dealFragment.commMoneyToggle, dealFragment.detailPage,
				dealFragment.detailProgress, "COMMMONEY", dealFragment.detailAdapter);
		new ListSortTask().execute(new SortParams[] { sortParams });
	}
}
