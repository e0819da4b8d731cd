package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.widget.CompoundButton;

import com.quarilia.mit_atrade.gp.R;

final class PreOrdersFilterCheckListener implements CompoundButton.OnCheckedChangeListener {

	final SaleFragmentPreOrders fragment;

	PreOrdersFilterCheckListener(SaleFragmentPreOrders fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecked events are ignored, so only a button that becomes checked sets buyOrSale and
		// refreshes.
		if (!isChecked) {
			return;
		}
		// Any other id keeps the current buyOrSale but still refreshes.
		switch (buttonView.getId()) {
			case R.id.xg_combo_bt_my:
				fragment.buyOrSale = 1;
				break;
			case R.id.xg_combo_bt_do:
				fragment.buyOrSale = 2;
				break;
		}
		fragment.loadData();
	}
}
