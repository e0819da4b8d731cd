package com.quarilia.mit_atrade.trade.activity;

import android.os.Message;

import java.util.TimerTask;

 class ConfirmOrderCountdownTask extends TimerTask {
    final AtyConfirmOrder order;

    ConfirmOrderCountdownTask(AtyConfirmOrder order) {
        this.order = order;
    }

    // counts down once per tick and reports a timeout when it runs out
    public final void run() {
        this.order.countdown--;
        if (this.order.countdown < 0) {
            // Cancelling stops later ticks from repeating the timeout. The toast is raised through
            // the handler because this runs on the Timer thread.
            this.order.timeoutTimer.cancel();
            this.order.progressDialog.dismiss();
            Message msg = new Message();
            msg.what = 1;
            this.order.handler.sendMessage(msg);
        }
    }
}
