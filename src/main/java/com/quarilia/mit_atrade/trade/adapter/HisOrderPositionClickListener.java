/*
 * Reports which row was clicked by posting the view's tag as a string under position, in message
 * 10001, to the AdapterMyHisOrder handler.
 */
package com.quarilia.mit_atrade.trade.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

/**
 * 发送所在行位置的按钮监听
 */
final class HisOrderPositionClickListener implements View.OnClickListener {
    final AdapterMyHisOrder order;

    HisOrderPositionClickListener(AdapterMyHisOrder order) {
        this.order = order;
    }

    @Override
    public final void onClick(View v) {
        Message msg = order.handler.obtainMessage(10001);
        Bundle bundle = msg.getData();
        // A null tag is sent as the text "null".
        bundle.putString("position", v.getTag() + "");
        msg.sendToTarget();
    }
}
