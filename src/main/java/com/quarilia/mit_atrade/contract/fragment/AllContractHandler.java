/*
 * Forwards every message this handler receives to FragAllContract.handleMessage, on the thread
 * whose Looper was current when the handler was built.
 */
package com.quarilia.mit_atrade.contract.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * 所有合同的handler事件
 *
 */
final class AllContractHandler extends Handler {
	final FragAllContract allContract;
    AllContractHandler(FragAllContract contract) {
		super();
		allContract = contract;
	}
	
	@Override
    public void handleMessage(final Message msg) {
		 allContract.handleMessage(msg);
    }
}
