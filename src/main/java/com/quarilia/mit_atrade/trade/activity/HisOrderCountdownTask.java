package com.quarilia.mit_atrade.trade.activity;

import android.os.Message;

import java.util.TimerTask;

final class HisOrderCountdownTask extends TimerTask {
    final AtyMyHisOrder activity;

    HisOrderCountdownTask(AtyMyHisOrder activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Runs on the timer thread once per tick. A start of 3 reaches -1 on the fourth tick.
        --this.activity.countdown;
        // Time ran out: stop the timer and report the failure on the UI handler
        if (activity.countdown < 0) {
            activity.refreshTimer.cancel();
			activity.loadingDialog.dismiss();
            // The failure goes through uiHandler, so it is reported on the handler's thread, not
            // the timer thread.
            Message msg = new Message();
            msg.what = 1;
			activity.uiHandler.sendMessage(msg);
        }
    }
}
