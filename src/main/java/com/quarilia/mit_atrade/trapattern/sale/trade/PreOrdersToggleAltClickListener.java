/*
 * Click handler that clears the highlight on the stored selected row and hides the sort arrow
 * views. It then flips initialIndex, so clicks starting from 0 leave it at 1, 0, 1 and so on.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.SortParams;
import com.quarilia.mit_atrade.trapattern.common.tasks.ListSortTask;

final class PreOrdersToggleAltClickListener implements View.OnClickListener {

	final SaleFragmentPreOrders fragment;

	PreOrdersToggleAltClickListener(SaleFragmentPreOrders fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// selectedView is the row last recorded by PreOrdersWareItemClickListener, so this clears
		// that row's highlight.
		SaleFragmentPreOrders.setNormalBackground(fragment.selectedView);
		ListSortTask.hideViews(fragment.hideableViews);
		SortParams params = new SortParams();
		// initialIndex alternates between 0 and 1; any nonzero value resets to 0.
		if (fragment.initialIndex == 0) {
			fragment.initialIndex = 1;
		} else {
			fragment.initialIndex = 0;
		}
	}
}
