/*
 * Passes each message to the static FragSellContractApply.handleMessage together with the fragment
 * given to the constructor.
 */
package com.quarilia.mit_atrade.contract.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * 卖方申请的handler事件
 *
 */
final class SellContractApplyHandler extends Handler {
	final FragSellContractApply sellApply;
    SellContractApplyHandler(FragSellContractApply apply) {
		super();
		sellApply = apply;
	}
	
	@Override
    public void handleMessage(final Message msg) {
		 FragSellContractApply.handleMessage(sellApply, msg);
    }
}
