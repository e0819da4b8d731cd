/*
 * On a click, flips the revoke fragment's sort direction between 0 and 1 and hides the sort icons.
 * It then builds SortParams through DealDataLoader.prepareSort with the HOLDLOSE key and hands
 * them to a new ListSortTask.
 */
package com.quarilia.mit_atrade.trapattern.xsjy.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.SortParams;
import com.quarilia.mit_atrade.trapattern.common.tasks.ListSortTask;
import com.quarilia.mit_atrade.trapattern.jq.trade.DealDataLoader;

/**
 * 可撤委托按盈亏排序
 */
final class YkBailSortListener implements View.OnClickListener {
	final XsjyFragmentRevoke fragment;

	YkBailSortListener(XsjyFragmentRevoke fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		ListSortTask.hideViews(fragment.revokeIconViews);
		SortParams sortParams = new SortParams();
		// 每次点击在升序和降序之间切换
		if (fragment.revokeViewMode == 0)
			fragment.revokeViewMode = 1;
		else
			fragment.revokeViewMode = 0;
		// revokeViewMode is flipped before this call, so prepareSort receives the new direction
		// and not the old one.
		DealDataLoader.prepareSort(sortParams, fragment.ykBailIcon, fragment.revokeViewMode,
				fragment.revokeProgress, "HOLDLOSE", fragment.revokeAdapter);
		new ListSortTask().execute(new SortParams[] { sortParams });
	}
}
