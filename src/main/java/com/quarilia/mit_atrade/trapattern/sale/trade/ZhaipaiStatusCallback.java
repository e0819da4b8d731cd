/*
 * Callback that shows the error text through the fragment's showMessage with its activity. The
 * status code is ignored.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import com.quarilia.mit_atrade.commons.util.ResponseHandler;

final class ZhaipaiStatusCallback implements ResponseHandler.StateCallback {

	final SaleFragmentZhaipai fragment;

	ZhaipaiStatusCallback(SaleFragmentZhaipai fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onStateError(int status, String errorMsg) {
		fragment.showMessage(fragment.getActivity(), errorMsg);
	}
}
