/*
 * Clicking an order row sends its position, read from the view's tag, to the adapter's handler as
 * the String extra "position" in message 10001.
 */
package com.quarilia.mit_atrade.trade.adapter;

import android.os.Message;
import android.view.View;

/**
 * 我的报单点击监听器，将所点条目的位置发送给处理器
 */
final class MyOrderPositionClickListener implements View.OnClickListener {
    final AdapterMyOrder adapter;

    MyOrderPositionClickListener(AdapterMyOrder adaptermyorder) {
        adapter = adaptermyorder;
    }

    @Override
    public final void onClick(View view) {
        Message message = adapter.handler.obtainMessage(10001);
        // Appending turns any tag type into text; a null tag becomes "null".
        message.getData().putString("position", (new StringBuilder()).append(view.getTag()).toString());
        message.sendToTarget();
    }
}
