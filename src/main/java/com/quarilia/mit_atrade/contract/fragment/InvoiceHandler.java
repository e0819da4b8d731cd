/*
 * Handler that forwards each message to the static FragBuyContractGetInvoice.handleMessage
 * together with its fragment, on the thread whose Looper this handler was created on.
 */
package com.quarilia.mit_atrade.contract.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * FragBuyContractGetInvoice - 将消息交给页面处理
 */
final class InvoiceHandler extends Handler {
    /**
     * 传递的类
     */
    final FragBuyContractGetInvoice contract;

    InvoiceHandler(FragBuyContractGetInvoice contract) {
        this.contract = contract;
    }

    @Override
    public void handleMessage(Message msg) {
        FragBuyContractGetInvoice.handleMessage(contract, msg);
    }
}
