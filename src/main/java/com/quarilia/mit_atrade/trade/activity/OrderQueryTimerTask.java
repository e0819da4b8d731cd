/*
 * On each Timer run, starts a new thread for OrderQueryTimerRunnable so the Timer thread does not
 * wait on the send.
 */
package com.quarilia.mit_atrade.trade.activity;

import java.util.TimerTask;

final class OrderQueryTimerTask extends TimerTask {
    final AtyBidOrder activity;

    OrderQueryTimerTask(AtyBidOrder activity) {
        this.activity = activity;
    }

    public final void run() {
        (new Thread(new OrderQueryTimerRunnable(this))).start();
    }
}
