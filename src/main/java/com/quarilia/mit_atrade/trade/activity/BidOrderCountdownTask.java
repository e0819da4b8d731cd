/*
 * Runs once a second on the Timer's background thread, counting down the bid activity's
 * pollSeconds. Once the value falls below zero, it cancels the timer, hides the progress dialog
 * and posts message 1 to the activity's handler.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.os.Message;

import java.util.TimerTask;

 class BidOrderCountdownTask extends TimerTask {
    final BidOrderConfirmClick parent;

    BidOrderCountdownTask(BidOrderConfirmClick parent) {
        this.parent = parent;
    }

    // counts down once per tick and reports a timeout when it runs out
    public final void run() {
        BidOrderConfirmClick confirmClick = this.parent;
        confirmClick.bidOrder.pollSeconds--;
        if (this.parent.bidOrder.pollSeconds < 0) {
            this.parent.bidOrder.refreshTimer.cancel();
            this.parent.bidOrder.hideProcessDialog();
            Message msg = new Message();
            msg.what = 1;
            this.parent.bidOrder.handler.sendMessage(msg);
        }
    }
}
