/*
 * Forwards a click on a holding row to the owning AdapterMyHold's clickHandler as a message whose
 * what is 1 and whose obj is the row map captured at construction.
 */
package com.quarilia.mit_atrade.trapattern.auction.adapter;

import android.os.Message;
import android.view.View;

import java.util.Map;

/**
 *  持仓列表----点击事件监听类
 */
final class HoldClickListener implements View.OnClickListener{

    /**
     * 调用该监听类的adapter对象
     */
    final AdapterMyHold hold;

    /**
     * 子项数据
     */
    final Map map;

    HoldClickListener(AdapterMyHold hold, Map map) {
        this.hold = hold;
        this.map = map;
    }

    @Override
    public void onClick(View v) {
        // obtainMessage ties the message to clickHandler, so sendToTarget queues it on that
        // handler.
        Message msg = hold.clickHandler.obtainMessage(1);
        msg.obj = map;
        msg.sendToTarget();    // 发送消息
    }
}
