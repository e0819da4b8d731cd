/*
 * Keeps the anonymous flag and its label in step with a compound button. Checked sets the label to
 * 实名 (real name) and anonymous to false. Unchecked sets the label to 匿名 (anonymous) and anonymous
 * to true.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.widget.CompoundButton;

final class ZhaipaiAnonymousCheckListener implements CompoundButton.OnCheckedChangeListener {

	final SaleFragmentZhaipai fragment;

	ZhaipaiAnonymousCheckListener(SaleFragmentZhaipai fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			fragment.nameModeLabel.setText("实名");
			fragment.anonymous = false;
		} else {
			fragment.nameModeLabel.setText("匿名");
			fragment.anonymous = true;
		}
	}
}
