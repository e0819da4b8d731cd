/*
 * Handler that passes each message to the static FragBuyContractReceipt.handleListMessage along
 * with its fragment, on the thread whose Looper this handler was created on.
 */
package com.quarilia.mit_atrade.contract.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * FragBuyContractReceipt - 将消息交给页面处理
 */
final class ReceiptHandler extends Handler {
    /**
     * 传递的类
     */
    final FragBuyContractReceipt contract;

    ReceiptHandler(FragBuyContractReceipt contract) {
        this.contract = contract;
    }

    @Override
    public void handleMessage(Message msg) {
        FragBuyContractReceipt.handleListMessage(contract, msg);
    }
}
