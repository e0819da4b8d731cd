/*
 * Passes every message to AtySignUp.handleCheckCodeMessage unfiltered, so the activity alone
 * decides what each message code means.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.os.Handler;
import android.os.Message;

/** 用户注册的消息处理类. */
final class SignUpHandler extends Handler {
    final AtySignUp activity;

    SignUpHandler(AtySignUp host) {
        activity = host;
    }

    @Override
    public final void handleMessage(Message msg) {
        activity.handleCheckCodeMessage(msg);
    }
}
