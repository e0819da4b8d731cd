/*
 * On check, hides the summary list and shows the building image in its place; unchecking changes
 * nothing here.
 */
package com.quarilia.mit_atrade;

import android.view.View;
import android.widget.CompoundButton;

final class TenderCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	private final AtyHome home;

	TenderCheckListener(AtyHome home) {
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
