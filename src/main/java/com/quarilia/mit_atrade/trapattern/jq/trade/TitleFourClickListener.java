/*
 * Sorts query results on the fragment's filterKey. It flips the sortState shared with
 * QuerySortClickListener and TitleThreeClickListener, and shows the chosen direction on
 * sortBtnTwo.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.view.View;

import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trapattern.common.entity.SortParams;
import com.quarilia.mit_atrade.trapattern.common.tasks.ListSortTask;

/**
 * 转让查询按第四列（转让盈亏）排序
 */
final class TitleFourClickListener implements View.OnClickListener {
	final FragmentQueryResult queryFragment;

	TitleFourClickListener(FragmentQueryResult fragment) {
		queryFragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		ListSortTask.hideViews(queryFragment.sortButtons);
		// 每次点击在降序和升序之间切换
		queryFragment.sortState = queryFragment.sortState == 1 ? 2 : 1;
		SortParams sortParams;
		// A value other than 1 has just become 1, which picks descending order with the up-arrow
		// image. A value of 1 has become 2, which gives ascending order with the down arrow.
		if (queryFragment.sortState == 1) {
			queryFragment.sortBtnTwo.setImageResource(R.drawable.ic_arrow_up);
			sortParams = new SortParams(SortParams.ORDER_DESC, queryFragment.filterKey, queryFragment.adapter);
		} else {
			queryFragment.sortBtnTwo.setImageResource(R.drawable.ic_arrow_down);
			sortParams = new SortParams(SortParams.ORDER_ASC, queryFragment.filterKey, queryFragment.adapter);
		}
		// All sort buttons went through ListSortTask.hideViews first; only sortBtnTwo is set
		// visible again.
		queryFragment.sortBtnTwo.setVisibility(View.VISIBLE);
		new ListSortTask().execute(new SortParams[] { sortParams });
	}
}
