package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.tasks.ListSortTask;

final class PreOrdersHandForNumClickListener implements View.OnClickListener {

	final SaleFragmentPreOrders fragment;

	PreOrdersHandForNumClickListener(SaleFragmentPreOrders fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// Same as the other two header buttons: the row highlight and every sort arrow are
		// cleared, then initialIndex flips between 0 and 1.
		SaleFragmentPreOrders.setNormalBackground(fragment.selectedView);
		ListSortTask.hideViews(fragment.hideableViews);
		if (fragment.initialIndex == 0) {
			fragment.initialIndex = 1;
		} else {
			fragment.initialIndex = 0;
		}
	}
}
