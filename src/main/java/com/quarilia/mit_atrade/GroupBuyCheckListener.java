/*
 * On check, hides the summary list and shows the building image instead; unchecking changes
 * nothing here.
 */
package com.quarilia.mit_atrade;

import android.view.View;
import android.widget.CompoundButton;

final class GroupBuyCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	private final AtyHome home;

	GroupBuyCheckListener(AtyHome home) {
		this.home = home;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			home.buildingImage.setVisibility(View.VISIBLE);
			home.summaryList.setVisibility(View.GONE);
		}
	}
}
