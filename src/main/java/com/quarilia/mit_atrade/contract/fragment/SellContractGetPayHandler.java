/*
 * Passes each message to the static FragSellContractGetPay.handleMessage together with the
 * fragment given to the constructor.
 */
package com.quarilia.mit_atrade.contract.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * 卖方签收货款
 * 消息处理实现
 *
 */
final class SellContractGetPayHandler extends Handler {
	final FragSellContractGetPay sellGetPay;
    SellContractGetPayHandler(FragSellContractGetPay getPay) {
		super();
		sellGetPay = getPay;
	}
	
	@Override
    public void handleMessage(final Message msg) {
		 FragSellContractGetPay.handleMessage(sellGetPay, msg);
    }
}
