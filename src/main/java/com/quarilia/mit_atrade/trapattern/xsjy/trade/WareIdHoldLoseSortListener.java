/*
 * Sorts the position summary list by "HOLDLOSE" when its header is clicked. The click flips
 * summaryViewMode and passes it, with wareIdHoldLoseIcon, the summary progress view and the
 * adapter, to prepareSort before a ListSortTask runs.
 */
package com.quarilia.mit_atrade.trapattern.xsjy.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.SortParams;
import com.quarilia.mit_atrade.trapattern.common.tasks.ListSortTask;
import com.quarilia.mit_atrade.trapattern.jq.trade.DealDataLoader;

/**
 * 持仓汇总按盈亏排序
 */
final class WareIdHoldLoseSortListener implements View.OnClickListener {
	final XsjyFragmentPreOrders fragment;

	WareIdHoldLoseSortListener(XsjyFragmentPreOrders fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		ListSortTask.hideViews(fragment.summaryIconViews);
		SortParams sortParams = new SortParams();
		// 每次点击在升序和降序之间切换
		if (fragment.summaryViewMode == 0)
			fragment.summaryViewMode = 1;
		else
			fragment.summaryViewMode = 0;
		// summaryViewMode is the same flag the sell-holding column flips. A click there that sets
		// it to 1 makes the next click here pass 0.
		DealDataLoader.prepareSort(sortParams, fragment.wareIdHoldLoseIcon, fragment.summaryViewMode,
				fragment.summaryProgress, "HOLDLOSE", fragment.summaryAdapter);
		new ListSortTask().execute(new SortParams[] { sortParams });
	}
}
