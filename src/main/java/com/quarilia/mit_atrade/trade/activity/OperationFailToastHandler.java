/*
 * Shows a long toast on AtyBidOrder asking the user to check the network and retry when a message
 * with what == 1 arrives; every other code does nothing. Built with the no-argument Handler
 * constructor, so it runs on the looper of the thread that creates it.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class OperationFailToastHandler extends Handler {
    final AtyBidOrder activity;

    OperationFailToastHandler(AtyBidOrder activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Toast.makeText(this.activity, "操作失败,请检查网络后重试", Toast.LENGTH_LONG).show();
            default:
        }
    }
}
