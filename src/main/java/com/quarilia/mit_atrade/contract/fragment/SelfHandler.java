/*
 * Handler that passes each message to the static FragSelfContract.handleMessage along with its
 * fragment, on the thread whose Looper this handler was created on.
 */
package com.quarilia.mit_atrade.contract.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * FragSelfContract - 将消息交给页面处理
 */
final class SelfHandler extends Handler {
    /**
     * 传递的类
     */
    final FragSelfContract contract;

    SelfHandler(FragSelfContract contract) {
        this.contract = contract;
    }

    @Override
    public void handleMessage(Message msg) {
        FragSelfContract.handleMessage(contract, msg);
    }
}
