/*
 * Handler that passes each message to the static FragRefuseContract.handleMessage along with its
 * fragment, on the thread whose Looper this handler was created on.
 */
package com.quarilia.mit_atrade.contract.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * FragRefuseContract - 将消息交给页面处理
 */
final class RefuseHandler extends Handler {
    /**
     * 传递上一个类中的字段值
     */
    final FragRefuseContract contract;

    RefuseHandler(FragRefuseContract contract) {
        this.contract = contract;
    }

    @Override
    public void handleMessage(Message msg) {
        FragRefuseContract.handleMessage(contract, msg);
    }
}
