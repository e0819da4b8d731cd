/*
 * Handler for AtyMyDeals that shows a long failure toast with the activity as context when a
 * message's what is 1; any other what value does nothing.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class MyDealsToastHandler extends Handler {
    final AtyMyDeals myDeals;

    MyDealsToastHandler(AtyMyDeals myDeals) {
        this.myDeals = myDeals;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            default:
                return;
            case 1:
                Toast.makeText(this.myDeals, "操作失败,请检查网络后重试", Toast.LENGTH_LONG).show();
                return;
        }
    }
}
