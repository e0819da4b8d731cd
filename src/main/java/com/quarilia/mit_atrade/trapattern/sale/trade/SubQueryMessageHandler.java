package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.os.Handler;
import android.os.Message;

/**
 * This handler is bound to the creating thread's looper. All messages go to handleMessage.
 */
final class SubQueryMessageHandler extends Handler {

	final SaleFragmentSubQuery fragment;

	SubQueryMessageHandler(SaleFragmentSubQuery fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		fragment.handleMessage(msg);
	}
}
