/*
 * Sorts the deal summary list by "CONTNUM" when its header is clicked. The click flips the summary
 * direction flag and hands it, with wareContNumIbtn, the summary progress view and the adapter, to
 * prepareSort before a ListSortTask runs.
 */
package com.quarilia.mit_atrade.trapattern.xsjy.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.SortParams;
import com.quarilia.mit_atrade.trapattern.common.tasks.ListSortTask;
import com.quarilia.mit_atrade.trapattern.jq.trade.DealDataLoader;

/**
 * 成交汇总按成交量排序
 */
final class HomeBannerClickListener implements View.OnClickListener {
	final XsjyFragmentDeal fragment;

	HomeBannerClickListener(XsjyFragmentDeal fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		ListSortTask.hideViews(fragment.contNumIcons);
		SortParams sortParams = new SortParams();
		// 每次点击在升序和降序之间切换
		if (fragment.tabIndex == 0)
			fragment.tabIndex = 1;
		else
			fragment.tabIndex = 0;
		// One tabIndex serves all the summary columns. For example, a "BCONTNUM" click turns it
		// from 0 to 1, then a click here turns it from 1 back to 0, so this column sorts with
		// direction 0.
		DealDataLoader.prepareSort(sortParams, fragment.wareContNumIbtn, fragment.tabIndex,
				fragment.summaryProgress, "CONTNUM", fragment.summaryAdapter);
		new ListSortTask().execute(new SortParams[] { sortParams });
	}
}
