/*
 * Handler bound to its creating thread's looper. It passes every message to the fragment's
 * processMessage.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.os.Handler;
import android.os.Message;

final class ZhaipaiMessageHandler extends Handler {

	final SaleFragmentZhaipai fragment;

	ZhaipaiMessageHandler(SaleFragmentZhaipai fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		fragment.processMessage(msg);
	}
}
