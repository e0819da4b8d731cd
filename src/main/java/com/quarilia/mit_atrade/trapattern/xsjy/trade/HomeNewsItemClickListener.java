/*
 * Sorts the deal detail list by "COMMMONEY" when its header is clicked. The click flips the detail
 * direction flag and passes it, with commMoneyIbtn, the detail progress view and the adapter, to
 * prepareSort before a ListSortTask runs.
 */
package com.quarilia.mit_atrade.trapattern.xsjy.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.SortParams;
import com.quarilia.mit_atrade.trapattern.common.tasks.ListSortTask;
import com.quarilia.mit_atrade.trapattern.jq.trade.DealDataLoader;

/**
 * 成交明细按手续费排序
 */
final class HomeNewsItemClickListener implements View.OnClickListener {
	final XsjyFragmentDeal fragment;

	HomeNewsItemClickListener(XsjyFragmentDeal fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		ListSortTask.hideViews(fragment.priceIcons);
		SortParams sortParams = new SortParams();
		// 每次点击在升序和降序之间切换
		if (fragment.pageIndex == 0)
			fragment.pageIndex = 1;
		else
			fragment.pageIndex = 0;
		// pageIndex is the same flag the price column flips. A price click turns it from 0 to 1
		// and passes 1; a commission click after that passes 0.
		DealDataLoader.prepareSort(sortParams, fragment.commMoneyIbtn, fragment.pageIndex,
				fragment.detailProgress, "COMMMONEY", fragment.detailAdapter);
		new ListSortTask().execute(new SortParams[] { sortParams });
	}
}
