/*
 * Sorts the fragment's order summary list by the HOLDLOSE field on each click. It first clears the
 * highlighted depth row and hides the price sort icons. It then flips the shared
 * defaultSpinnerIndex between 0 and 1 and lets DealDataLoader.prepareSort pack the icon, that
 * index, the loading bar, the field key and the adapter into a SortParams, which a new
 * ListSortTask executes.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.SortParams;
import com.quarilia.mit_atrade.trapattern.common.tasks.ListSortTask;

/**
 * 持仓盈亏排序
 * 
 * 
 */
final class HoldLossClickListener implements View.OnClickListener {
	final FragmentOrder orderFragment;

	HoldLossClickListener(FragmentOrder fragmentOrder) {
		orderFragment = fragmentOrder;
	}

	@Override
	public final void onClick(View view) {
		FragmentOrder.clearItemBackground(this.orderFragment.selectedDepthItem);
		ListSortTask.hideViews(this.orderFragment.priceIconViews);
		SortParams sortParams = new SortParams();
		// The index is the fragment's field, shared with the other hold and sell sort listeners,
		// so a click toggles from whatever state the last sort left.
		if (this.orderFragment.defaultSpinnerIndex == 0) {
			this.orderFragment.defaultSpinnerIndex = 1;
		} else {
			this.orderFragment.defaultSpinnerIndex = 0;
		}

		DealDataLoader dataLoader = this.orderFragment.tradeDataManager;
		DealDataLoader.prepareSort(sortParams, this.orderFragment.bailLoseIcon,
				this.orderFragment.defaultSpinnerIndex,
				this.orderFragment.loadingBar,
				"HOLDLOSE",
				this.orderFragment.orderSummaryAdapter);
		new ListSortTask().execute(new SortParams[] { sortParams });
	}

}
