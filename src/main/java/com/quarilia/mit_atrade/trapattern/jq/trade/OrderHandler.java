package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.os.Handler;
import android.os.Message;

/**
 * Handler() binds to the Looper of the thread that constructs it; every message goes to
 * FragmentOrder.handleMessage.
 */
final class OrderHandler extends Handler {
	final FragmentOrder orderFragment;
	OrderHandler(FragmentOrder fragmentOrder) {
		orderFragment = fragmentOrder;
	}
	@Override
	public final void handleMessage(Message message) {
		FragmentOrder.handleMessage(this.orderFragment,message);
	}
}
