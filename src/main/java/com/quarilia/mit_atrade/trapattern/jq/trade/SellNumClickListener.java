/*
 * Sorts the order summary list by the SHOLDNUM field on each click, using the sell average price
 * icon as its indicator. It clears the highlighted depth row, hides the price icons, toggles the
 * shared defaultSpinnerIndex and has DealDataLoader.prepareSort fill a SortParams that a new
 * ListSortTask executes.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.SortParams;
import com.quarilia.mit_atrade.trapattern.common.tasks.ListSortTask;

/**
 * 卖数量排序
 * 
 * 
 */
final class SellNumClickListener implements View.OnClickListener {
	final FragmentOrder orderFragment;

	SellNumClickListener(FragmentOrder fragmentOrder) {
		orderFragment = fragmentOrder;
	}

	@Override
	public final void onClick(View view) {
		FragmentOrder.clearItemBackground(this.orderFragment.selectedDepthItem);
		ListSortTask.hideViews(this.orderFragment.priceIconViews);
		SortParams sortParams = new SortParams();
		// The index is shared with the other hold sort listeners: after a hold sort left it at 1,
		// this click passes 0.
		if (this.orderFragment.defaultSpinnerIndex == 0) {
			this.orderFragment.defaultSpinnerIndex = 1;
		} else {
			this.orderFragment.defaultSpinnerIndex = 0;
		}

		DealDataLoader dataLoader = this.orderFragment.tradeDataManager;
		DealDataLoader.prepareSort(sortParams, this.orderFragment.sellAvgPriceIcon,
				this.orderFragment.defaultSpinnerIndex,
				this.orderFragment.loadingBar,
				"SHOLDNUM",
				this.orderFragment.orderSummaryAdapter);
		new ListSortTask().execute(new SortParams[] { sortParams });
	}

}
