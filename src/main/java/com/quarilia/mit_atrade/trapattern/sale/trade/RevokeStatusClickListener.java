/*
 * Click handler on the revoke screen that clears the selection and resets the revoke button, as
 * RevokeConfirmClickListener does. It then flips the shared initialPage and sorts by "STATUS",
 * showing statusArrow, in a background ListSortTask.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.view.View;

import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trapattern.common.entity.SortParams;
import com.quarilia.mit_atrade.trapattern.common.tasks.ListSortTask;

final class RevokeStatusClickListener implements View.OnClickListener {

	final SaleFragmentRevoke fragment;

	RevokeStatusClickListener(SaleFragmentRevoke fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.adapter.clearSelection();
		fragment.selectedSerials.clear();
		fragment.revokeButton.setText("确认撤单");
		fragment.revokeButton.setBackgroundResource(R.drawable.bg_btn_gray);
		ListSortTask.hideViews(fragment.arrowViews);
		SortParams params = new SortParams();
		if (fragment.initialPage == 0) {
			fragment.initialPage = 1;
		} else {
			fragment.initialPage = 0;
		}
		// This matches RevokeConfirmClickListener except for the arrow view and the "STATUS"
		// column passed here.
		TradeRequester.fillSortParams(params, fragment.statusArrow, fragment.initialPage, fragment.progressBar, "STATUS", fragment.adapter);
		new ListSortTask().execute(params);

	}
}
