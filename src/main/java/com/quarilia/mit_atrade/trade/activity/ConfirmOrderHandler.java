/*
 * Receives the countdown's timeout report on the handler's thread and shows a long toast asking
 * the user to check the network and retry. Any other message code is ignored.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

 class ConfirmOrderHandler extends Handler {
    final AtyConfirmOrder order;

    ConfirmOrderHandler(AtyConfirmOrder order) {
        this.order = order;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Toast.makeText(this.order, "操作失败,请检查网络后重试", Toast.LENGTH_LONG).show();
            default:
                return;
        }
    }
}
