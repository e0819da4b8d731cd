/*
 * Passes every message it receives, unchanged, to handleLoadMessage of the FragmentPreOrders given
 * at construction.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.os.Handler;
import android.os.Message;

/**
 * 持仓页数据加载结果交给FragmentPreOrders处理
 */
final class PreOrderHandler extends Handler {
	final FragmentPreOrders ordersFragment;

	PreOrderHandler(FragmentPreOrders fragment) {
		ordersFragment = fragment;
	}

	@Override
	public final void handleMessage(Message message) {
		ordersFragment.handleLoadMessage(message);
	}
}
