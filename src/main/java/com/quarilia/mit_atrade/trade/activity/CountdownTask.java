/*
 * Timer task that lowers the order activity's countdownSeconds by one on each run. Once the count
 * drops below zero, it stops the timer, closes the loading dialog and posts what=1 to the
 * activity's handler.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.os.Message;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {
    CountdownTask(AtyNewAddOrder outer) {
        this.outer = outer;
    }

    final AtyNewAddOrder outer;

    @Override
    public void run() {

        outer.countdownSeconds--;
        if (outer.countdownSeconds < 0) {
            outer.countdownTimer.cancel();
            outer.loadingDialog.dismiss();

            Message message = new Message();
            message.what = 1;
            outer.handler.sendMessage(message);
        }
    }
}
