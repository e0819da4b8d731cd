package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.os.Handler;
import android.os.Message;

/**
 * This handler is bound to the creating thread's looper. Every message goes to handleMessage.
 */
final class SubscribeMessageHandler extends Handler {

	final SaleFragmentSubscribe fragment;

	SubscribeMessageHandler(SaleFragmentSubscribe fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		SaleFragmentSubscribe.handleMessage(fragment, msg);
	}
}
