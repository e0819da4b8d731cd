/*
 * Sorts the deal summary by the BCONTNUM column and flips the direction on each click. The
 * direction is the fragment's pageMode field, which BAvgClickListener also flips. A click after
 * sorting another summary column therefore continues from that state. The sort runs in a
 * ListSortTask.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.SortParams;
import com.quarilia.mit_atrade.trapattern.common.tasks.ListSortTask;

/**
 * 成交汇总按买订立量排序
 */
final class BContClickListener implements View.OnClickListener {
	final FragmentDeal dealFragment;

	BContClickListener(FragmentDeal fragment) {
		this.dealFragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// The summary indicator views are handed to ListSortTask.hideViews first, then prepareSort
		// shows this column's icon.
		ListSortTask.hideViews(dealFragment.summaryViews);
		SortParams sortParams = new SortParams();
		// 每次点击在升序和降序之间切换
		if (dealFragment.pageMode == 0)
			dealFragment.pageMode = 1;
		else
			dealFragment.pageMode = 0;
		// The flipped pageMode is the sort order, and the summary progress bar stays visible while
		// the task runs.
		DealDataLoader.prepareSort(sortParams, dealFragment.bContNumToggle, dealFragment.pageMode,
				dealFragment.summaryProgress, "BCONTNUM", dealFragment.summaryAdapter);
		new ListSortTask().execute(new SortParams[] { sortParams });
	}
}
