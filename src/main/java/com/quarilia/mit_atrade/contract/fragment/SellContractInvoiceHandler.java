/*
 * Passes each message to the static FragSellContractOInvoice.handleMessage together with the
 * fragment given to the constructor.
 */
package com.quarilia.mit_atrade.contract.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * 卖方开票
 * 消息处理实现
 *
 */
final class SellContractInvoiceHandler extends Handler {
	final FragSellContractOInvoice sellInvoice;
    SellContractInvoiceHandler(FragSellContractOInvoice invoice) {
		super();
		sellInvoice = invoice;
	}
	
	@Override
    public void handleMessage(final Message msg) {
		FragSellContractOInvoice.handleMessage(sellInvoice, msg);
    }
}
