/*
 * Click handler that closes the soft keyboard: it gets the input method service from the
 * fragment's activity and hides input for the window holding the clicked view, with no flags.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardListener implements View.OnClickListener {
	final FragmentOrder orderFragment;

	HideKeyboardListener(FragmentOrder fragmentOrder) {
		this.orderFragment = fragmentOrder;
	}

	@Override
	public final void onClick(View view) {
		((InputMethodManager) this.orderFragment.getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
