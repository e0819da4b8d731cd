/*
 * Sorts the order summary list by the BHOLDNUM field on each click, using the buy average price
 * icon as its indicator. It clears the highlighted depth row, hides the price icons, toggles the
 * shared defaultSpinnerIndex and has DealDataLoader.prepareSort fill a SortParams that a new
 * ListSortTask runs.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.SortParams;
import com.quarilia.mit_atrade.trapattern.common.tasks.ListSortTask;

/**
 * 持仓数量排序
 * 
 * 
 */
final class HoldNumClickListener implements
		android.view.View.OnClickListener {
	final FragmentOrder orderFragment;

	HoldNumClickListener(FragmentOrder fragmentOrder) {
		this.orderFragment = fragmentOrder;
	}

	@Override
	public final void onClick(View v) {
		FragmentOrder.clearItemBackground(this.orderFragment.selectedDepthItem);
		ListSortTask.hideViews(this.orderFragment.priceIconViews);
		SortParams sortParams = new SortParams();
		// Toggle trace: with index 0 this click sets and passes 1, and the next click on any
		// listener sharing the field passes 0.
		if (this.orderFragment.defaultSpinnerIndex == 0) {
			this.orderFragment.defaultSpinnerIndex = 1;
		} else {
			this.orderFragment.defaultSpinnerIndex = 0;
		}
		DealDataLoader dataLoader = this.orderFragment.tradeDataManager;
		DealDataLoader.prepareSort(sortParams, this.orderFragment.buyAvgPriceIcon,
				this.orderFragment.defaultSpinnerIndex,
				this.orderFragment.loadingBar,
				"BHOLDNUM",
				this.orderFragment.orderSummaryAdapter);
		new ListSortTask().execute(new SortParams[] { sortParams });

	}

}
