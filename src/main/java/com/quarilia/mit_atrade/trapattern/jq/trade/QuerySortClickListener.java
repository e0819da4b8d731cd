/*
 * Sorts the query result adapter on its first column. It flips a sortState that it shares with
 * TitleThreeClickListener and TitleFourClickListener, so a click here continues from whatever
 * direction those columns left.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.view.View;

import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trapattern.common.entity.SortParams;
import com.quarilia.mit_atrade.trapattern.common.tasks.ListSortTask;

/**
 * 查询结果按第一列（委托编号或转让编号）排序
 */
final class QuerySortClickListener implements View.OnClickListener {
	final FragmentQueryResult queryFragment;

	QuerySortClickListener(FragmentQueryResult fragment) {
		queryFragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		ListSortTask.hideViews(queryFragment.sortButtons);
		// 每次点击在降序和升序之间切换
		queryFragment.sortState = queryFragment.sortState == 1 ? 2 : 1;
		SortParams sortParams;
		// After the flip, 1 becomes 2 and any other value, such as 0, becomes 1. State 1 pairs
		// ORDER_DESC with the up-arrow image, and state 2 pairs ORDER_ASC with the down arrow.
		if (queryFragment.sortState == 1) {
			queryFragment.sortBtnOne.setImageResource(R.drawable.ic_arrow_up);
			sortParams = new SortParams(SortParams.ORDER_DESC, firstColumnKey(), queryFragment.adapter);
		} else {
			queryFragment.sortBtnOne.setImageResource(R.drawable.ic_arrow_down);
			sortParams = new SortParams(SortParams.ORDER_ASC, firstColumnKey(), queryFragment.adapter);
		}
		// Every sort button was first passed to ListSortTask.hideViews; only sortBtnOne is made
		// visible again.
		queryFragment.sortBtnOne.setVisibility(View.VISIBLE);
		new ListSortTask().execute(new SortParams[] { sortParams });
	}

	// 第一列：委托编号，转让查询为转让编号
	private String firstColumnKey() {
		// Query type 2 sorts on CONTNO, and every other type sorts on the fragment's sortKey.
		return queryFragment.queryType == 2 ? "CONTNO" : queryFragment.sortKey;
	}
}
