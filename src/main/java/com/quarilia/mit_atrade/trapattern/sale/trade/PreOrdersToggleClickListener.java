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
		// Each click clears the row highlight and hides every sort arrow before sortOrder flips.
		SaleFragmentPreOrders.clearSelectedView(fragment.selectedView);
		ListSortTask.hideViews(fragment.arrowViews);
		SortParams params = new SortParams();
		// Any value other than 0 becomes 0, so sortOrder stays at 0 or 1.
		if (fragment.sortOrder == 0) {
			fragment.sortOrder = 1;
		} else {
			fragment.sortOrder = 0;
		}
	}
}
