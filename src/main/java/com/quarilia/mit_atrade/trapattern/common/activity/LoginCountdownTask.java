/*
 * Timer tick for the login timeout; each run lowers the activity's shared countdown.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.os.Message;

import java.util.TimerTask;

/** 登录超时倒计时，结束时通知界面 */
final class LoginCountdownTask extends TimerTask {
    final AtyLogin activity;

    LoginCountdownTask(AtyLogin host) {
        activity = host;
    }

    @Override
    public final void run() {
        activity.countdown--;
        // Fires one tick late: from 3, the runs leave 2, 1, 0, then -1, and only that fourth run
        // cancels the timer and sends.
        if (activity.countdown < 0) {
            activity.countdownTimer.cancel(); // 倒计时结束后停止定时器回调
            Message msg = new Message();
            msg.what = 1; // 结束时标志：1
            activity.uiHandler.sendMessage(msg);
        }
    }
}
