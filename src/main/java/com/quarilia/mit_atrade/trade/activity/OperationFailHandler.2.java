package com.quarilia.mit_atrade.trade.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Only message 1 is handled, by showing the network-failure toast. Other codes are ignored.
 */
final class OperationFailHandler extends Handler {
    OperationFailHandler(AtyNewAddOrder outer) {
        this.outer = outer;
    }

    final AtyNewAddOrder outer;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Toast.makeText(outer, "操作失败,请检查网络后重试", Toast.LENGTH_LONG).show();
                break;
        }
    }
}
