/*
 * Each click hides the detail sort icons and flips fragment.detailViewMode between 0 and 1.
 * DealDataLoader.prepareSort then fills a new SortParams with key BAILMONEY2, this icon, the
 * detail progress bar and the detail adapter, and a ListSortTask sorts. detailViewMode is shared
 * with ContPriceNumSortListener, so switching columns continues from the last mode.
 */
package com.quarilia.mit_atrade.trapattern.xsjy.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.SortParams;
import com.quarilia.mit_atrade.trapattern.common.tasks.ListSortTask;
import com.quarilia.mit_atrade.trapattern.jq.trade.DealDataLoader;

/**
 * 持仓明细按保证金排序
 */
final class BailMoneyLoseSortListener implements View.OnClickListener {
	final XsjyFragmentPreOrders fragment;

	BailMoneyLoseSortListener(XsjyFragmentPreOrders fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		ListSortTask.hideViews(fragment.detailIconViews);
		SortParams sortParams = new SortParams();
		// 每次点击在升序和降序之间切换
		if (fragment.detailViewMode == 0)
			fragment.detailViewMode = 1;
		else
			fragment.detailViewMode = 0;
		DealDataLoader.prepareSort(sortParams, fragment.bailMoneyLoseIcon, fragment.detailViewMode,
				fragment.detailProgress, "BAILMONEY2", fragment.detailAdapter);
		new ListSortTask().execute(new SortParams[] { sortParams });
	}
}
