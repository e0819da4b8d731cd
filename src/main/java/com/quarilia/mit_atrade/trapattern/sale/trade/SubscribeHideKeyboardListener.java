/*
 * Click handler that hides the soft keyboard for the clicked view's window through the activity's
 * input method service. It needs the fragment attached so that getActivity is not null.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class SubscribeHideKeyboardListener implements View.OnClickListener {

	final SaleFragmentSubscribe fragment;

	SubscribeHideKeyboardListener(SaleFragmentSubscribe fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) fragment.getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
}
