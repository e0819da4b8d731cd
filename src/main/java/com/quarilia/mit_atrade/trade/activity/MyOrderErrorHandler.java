/*
 * Shows a long network-failure toast for message code 1, the code the countdown task sends to
 * uiHandler when time runs out. Other codes fall through and do nothing.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class MyOrderErrorHandler extends Handler {
    final AtyMyOrder activity;

    MyOrderErrorHandler(AtyMyOrder activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Toast.makeText(activity, "操作失败,请检查网络后重试", Toast.LENGTH_LONG)
                        .show();
                break;
            default:
                break;
        }
    }
}
