/*
 * Handler that passes each message to the static FragBuyContractPay.handleListMessage along with
 * its fragment, on the thread whose Looper this handler was created on.
 */
package com.quarilia.mit_atrade.contract.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * FragBuyContractPay - 将消息交给页面处理
 */
final class PayHandler extends Handler {
    /**
     * 传递上一个类的字段值
     */
    final FragBuyContractPay contract;

    PayHandler(FragBuyContractPay contract) {
        this.contract = contract;
    }

    @Override
    public void handleMessage(Message msg) {
        FragBuyContractPay.handleListMessage(contract, msg);
    }
}
