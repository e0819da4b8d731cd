/*
 * Handler that passes every message it receives to FragBuyContractApply.handleAdapterMessage, so
 * that method runs on the thread whose Looper this handler was created on.
 */
package com.quarilia.mit_atrade.contract.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * FragBuyContractApply - 将消息交给页面处理
 */
final class ApplyHandler extends Handler {
    /**
     * 传递的类
     */
    final FragBuyContractApply contract;

    ApplyHandler(FragBuyContractApply contract) {
        this.contract = contract;
    }

    @Override
    public void handleMessage(Message msg) {
        contract.handleAdapterMessage(msg);
    }
}
