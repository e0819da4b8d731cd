/*
 * Sorts the deal fragment's summary list by SAVGPRICE on each click. It hides the summary sort
 * views and flips pageMode between 0 and 1 as the order flag. The data loader then fills a
 * SortParams with the toggle icon, that flag, the detail progress view, the field key and the
 * summary adapter, and a new ListSortTask runs it.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.SortParams;
import com.quarilia.mit_atrade.trapattern.common.tasks.ListSortTask;

/**
 * 均价排序
 * 
 *
 */
final class SavePriceClickListener implements View.OnClickListener {
	final FragmentDeal dealFragment;

	SavePriceClickListener(FragmentDeal fragmentDeal){
	this.dealFragment= fragmentDeal; 
	}
	@Override
	public final void onClick(View v) {
		ListSortTask.hideViews(dealFragment.summaryViews);
		SortParams sortParams = new SortParams();
		// pageMode is the fragment's field, so the flag alternates across clicks: 0 becomes 1, and
		// 1 goes back to 0.
		if (dealFragment.pageMode == 0)
			dealFragment.pageMode = 1;
		else
			dealFragment.pageMode = 0;
		dealFragment.dataLoader.prepareSort(sortParams, dealFragment.sAvgPriceToggle,dealFragment.pageMode,
				dealFragment.detailProgress, "SAVGPRICE",dealFragment.summaryAdapter);
		new ListSortTask().execute(new SortParams[] { sortParams });
	
	}
	

}
