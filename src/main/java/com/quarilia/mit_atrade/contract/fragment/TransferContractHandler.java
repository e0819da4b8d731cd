/*
 * Passes every message sent through this handler, which the transfer list adapter holds, to
 * FragTransferContract.setParamsValueFromHandler, which branches on msg.what.
 */
package com.quarilia.mit_atrade.contract.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * 转让合同的handler事件
 *
 */
final class TransferContractHandler extends Handler {
	final FragTransferContract transferContract;
    TransferContractHandler(FragTransferContract contract) {
		super();
		transferContract = contract;
	}

	@Override
    public void handleMessage(final Message msg) {
		transferContract.setParamsValueFromHandler(msg);
    }
}
