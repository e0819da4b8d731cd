/*
 * Sorts the deal detail list by "PRICE" when its header is clicked. The detail direction flag is
 * flipped and passed, with this button, the detail progress view and the adapter, to prepareSort.
 * A ListSortTask then runs the sort.
 */
package com.quarilia.mit_atrade.trapattern.xsjy.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.SortParams;
import com.quarilia.mit_atrade.trapattern.common.tasks.ListSortTask;
import com.quarilia.mit_atrade.trapattern.jq.trade.DealDataLoader;

/**
 * 成交明细按价格排序
 */
final class HomeAnnounceMoreListener implements View.OnClickListener {
	final XsjyFragmentDeal fragment;

	HomeAnnounceMoreListener(XsjyFragmentDeal fragment) {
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
		// pageIndex is shared with the commission column listener, so the direction here starts
		// from whatever that column last left.
		DealDataLoader.prepareSort(sortParams, fragment.priceNumIbtn, fragment.pageIndex,
				fragment.detailProgress, "PRICE", fragment.detailAdapter);
		new ListSortTask().execute(new SortParams[] { sortParams });
	}
}
