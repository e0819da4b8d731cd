package com.quarilia.mit_atrade.trade.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Handler for AtyDealOrder that shows a long failure toast when a message with what equal to 1
 * arrives; every other what value is ignored.
 */
final class DealOrderHandler extends Handler {
    final AtyDealOrder dealOrder;

    DealOrderHandler(AtyDealOrder dealOrder) {
        this.dealOrder = dealOrder;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            default:
                return;
            // The toast uses the held activity as its context, so a message that arrives after the
            // screen is gone still refers to that activity.
            case 1:
                Toast.makeText(this.dealOrder, "操作失败,请检查网络后重试", Toast.LENGTH_LONG).show();
                return;
        }
    }
}
