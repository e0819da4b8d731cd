/*
 * Same flow as BidCheckListener but with order mode "0". On check it swaps in the summary list,
 * resets the summary, clears the deal list and reloads deals from startDate to today.
 */
package com.quarilia.mit_atrade;

import android.view.View;
import android.widget.CompoundButton;

import java.util.Date;

final class GpCheckListener implements CompoundButton.OnCheckedChangeListener {
	private final AtyHome home;

	GpCheckListener(AtyHome home) {
		this.home = home;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			home.buildingImage.setVisibility(View.GONE);
			home.summaryList.setVisibility(View.VISIBLE);
			home.orderMode = "0";
			AtyHome.resetSummary(home);
			
			home.hisDeals.clear();
			home.hisDealAdapter.notifyDataSetChanged();
			home.new HisDealsTask().execute(new String[] {
					home.startDate,
					home.dateFormat.format(new Date()),
					home.orderMode,
					home.pageStart + ""});
		}
	}
}
