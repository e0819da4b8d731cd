/*
 * Click handler on the revoke screen that drops any selected rows and turns the revoke button back
 * to its gray state. It then hides all sort arrows and starts a background ListSortTask on the
 * "NUM" column, showing trustPriceArrow.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.view.View;

import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trapattern.common.entity.SortParams;
import com.quarilia.mit_atrade.trapattern.common.tasks.ListSortTask;

final class RevokeConfirmClickListener implements View.OnClickListener {

	final SaleFragmentRevoke fragment;

	RevokeConfirmClickListener(SaleFragmentRevoke fragment) {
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
		// initialPage is shared with RevokeStatusClickListener. Starting from 0, clicks on either
		// header pass 1, 0, 1 and so on to fillSortParams.
		if (fragment.initialPage == 0) {
			fragment.initialPage = 1;
		} else {
			fragment.initialPage = 0;
		}
		TradeRequester.fillSortParams(params, fragment.trustPriceArrow, fragment.initialPage, fragment.progressBar, "NUM", fragment.adapter);
		new ListSortTask().execute(params);
	}
}
