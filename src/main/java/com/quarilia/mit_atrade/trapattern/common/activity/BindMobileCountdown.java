/*
 * Posts message 11111 to the activity's handler once a second, with the seconds left in arg1,
 * while countdownRunning stays true.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.os.Message;

/** 50秒倒计时，每秒把剩余秒数发送给界面 */
final class BindMobileCountdown implements Runnable {
    final AtyBindMobile activity;

    BindMobileCountdown(AtyBindMobile host) {
        activity = host;
    }

    @Override
    public final void run() {
        int second = 50;
        while (activity.countdownRunning) {
            Message msg = activity.handler.obtainMessage(11111);
            try {
                // From 50, the first message carries 49 and the fiftieth carries 0, which also
                // clears the flag; an interrupted sleep still sends but skips the decrement.
                Thread.sleep(1000);
                second--;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (second == 0) {
                activity.countdownRunning = false;
            }
            msg.arg1 = second;
            msg.sendToTarget();
        }
    }
}
