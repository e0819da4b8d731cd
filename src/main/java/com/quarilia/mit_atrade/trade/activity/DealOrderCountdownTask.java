/*
 * Extends TimerTask but runs as a Runnable on the deal activity's scheduled executor, decrementing
 * retryCount each second. Once the count is below zero, it cancels its own future, closes the
 * progress dialog and posts message 1 to the activity's handler.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.os.Message;

import java.util.TimerTask;

 class DealOrderCountdownTask extends TimerTask {
    final DealOrderConfirmClick clickListener;

    DealOrderCountdownTask(DealOrderConfirmClick clickListener) {
        this.clickListener = clickListener;
    }

    // counts down once per tick and reports a timeout when it runs out
    @Override
    public final void run() {
        this.clickListener.dealOrder.retryCount--;
        if (this.clickListener.dealOrder.retryCount < 0) {
            if (this.clickListener.dealOrder.scheduledFuture != null) {
                this.clickListener.dealOrder.scheduledFuture.cancel(true);
            }
            this.clickListener.dealOrder.dismissProgressDialog();
            Message msg = new Message();
            msg.what = 1;
            this.clickListener.dealOrder.handler.sendMessage(msg);
        }
    }
}
