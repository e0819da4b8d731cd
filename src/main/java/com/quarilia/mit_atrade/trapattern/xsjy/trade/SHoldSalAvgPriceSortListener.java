/*
 * Sorts the position summary list by "SHOLDNUM" when its header is clicked. The click flips
 * summaryViewMode and passes it, with sHoldSalAvgPriceIcon, the summary progress view and the
 * adapter, to prepareSort before a ListSortTask runs.
 */
package com.quarilia.mit_atrade.trapattern.xsjy.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.SortParams;
import com.quarilia.mit_atrade.trapattern.common.tasks.ListSortTask;
import com.quarilia.mit_atrade.trapattern.jq.trade.DealDataLoader;

/**
 * 持仓汇总按卖持仓量排序
 */
final class SHoldSalAvgPriceSortListener implements View.OnClickListener {
	final XsjyFragmentPreOrders fragment;

	SHoldSalAvgPriceSortListener(XsjyFragmentPreOrders fragment) {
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
		// summaryViewMode is shared with the hold-profit column listener, so clicks on the two
		// columns still alternate the direction between them.
		DealDataLoader.prepareSort(sortParams, fragment.sHoldSalAvgPriceIcon, fragment.summaryViewMode,
				fragment.summaryProgress, "SHOLDNUM", fragment.summaryAdapter);
		new ListSortTask().execute(new SortParams[] { sortParams });
	}
}
