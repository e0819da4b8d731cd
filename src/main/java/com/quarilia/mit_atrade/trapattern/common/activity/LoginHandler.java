/*
 * Forwards every message, whatever its code, to AtyLogin.handleLoginMessage on the handler's
 * thread, so all login message logic lives in the activity.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.os.Handler;
import android.os.Message;

/** 登录页面的消息处理. */
final class LoginHandler extends Handler {
    final AtyLogin activity;

    LoginHandler(AtyLogin host) {
        activity = host;
    }

    @Override
    public final void handleMessage(Message msg) {
        activity.handleLoginMessage(msg);
    }
}
