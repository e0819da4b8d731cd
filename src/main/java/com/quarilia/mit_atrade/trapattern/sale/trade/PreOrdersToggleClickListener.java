package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.SortParams;
import com.quarilia.mit_atrade.trapattern.common.tasks.ListSortTask;

final class PreOrdersToggleClickListener implements View.OnClickListener {

	final SaleFragmentPreOrders fragment;

	PreOrdersToggleClickListener(SaleFragmentPreOrders fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// Each click clears the row highlight and hides every sort arrow before initialIndex flips.
		SaleFragmentPreOrders.setNormalBackground(fragment.selectedView);
		ListSortTask.hideViews(fragment.hideableViews);
		SortParams params = new SortParams();
		// Any value other than 0 becomes 0, so initialIndex stays at 0 or 1.
		if (fragment.initialIndex == 0) {
			fragment.initialIndex = 1;
		} else {
			fragment.initialIndex = 0;
		}
	}
}
