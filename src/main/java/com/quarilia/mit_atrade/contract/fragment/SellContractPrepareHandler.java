/*
 * Passes each message to the instance method handleMessage of the FragSellContractPrepare this
 * handler was built with.
 */
package com.quarilia.mit_atrade.contract.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * 合同消息处理
 *
 */
final class SellContractPrepareHandler extends Handler {
	final FragSellContractPrepare sellPrepare;
    SellContractPrepareHandler(FragSellContractPrepare prepare) {
		super();
		sellPrepare = prepare;
	}
	
	@Override
    public void handleMessage(final Message msg) {
		sellPrepare.handleMessage(msg);
    }
}
