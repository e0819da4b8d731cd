/*
 * Forwards each message this Handler receives to the static FragmentDeal.handleMessage, together
 * with the fragment given at construction.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.os.Handler;
import android.os.Message;

/**
 * 成交页数据加载结果交给FragmentDeal处理
 */
final class DealHandler extends Handler {
	final FragmentDeal dealFragment;

	DealHandler(FragmentDeal fragmentDeal) {
		dealFragment = fragmentDeal;
	}

	@Override
	public final void handleMessage(Message message) {
		FragmentDeal.handleMessage(dealFragment, message);
	}
}
