/*
 * Handles only message code 1, the code LoginCountdownTask sends at timeout: the activity's
 * onLoginTimeout runs, then a long toast shows; other codes are dropped.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class LoginFailHandler extends Handler {
    final AtyLogin activity;

    LoginFailHandler(AtyLogin host) {
        activity = host;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // 登录超时
                activity.onLoginTimeout();
                Toast.makeText(activity, "登录失败,请检查网络后重试", Toast.LENGTH_LONG).show();
                break;
        }
    }
}
