/*
 * Passes each message, with the stored fragment, to the static XsjyFragmentDeal.handleMessage, on
 * the Looper of the thread that created this handler.
 */
package com.quarilia.mit_atrade.trapattern.xsjy.trade;

import android.os.Handler;
import android.os.Message;

/**
 * 成交数据加载结果的消息处理，全部交给XsjyFragmentDeal.handleMessage
 */
final class DealHandler extends Handler {
	final XsjyFragmentDeal dealFragment;

	DealHandler(XsjyFragmentDeal fragment) {
		this.dealFragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		XsjyFragmentDeal.handleMessage(dealFragment, msg);
	}
}
