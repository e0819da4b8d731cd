/*
 * Clicking an order row sends that row's data to the adapter's handler: the Map tagged on the view
 * goes into a SerializableMap under "MAP" in message 10000's data Bundle.
 */
package com.quarilia.mit_atrade.trade.adapter;

import android.os.Message;
import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.Map;

/**
 * 我的报单点击监听器，将所点条目的数据发送给处理器
 */
final class MyOrderDataClickListener implements View.OnClickListener {
    final AdapterMyOrder adapter;

    MyOrderDataClickListener(AdapterMyOrder adaptermyorder) {
        adapter = adaptermyorder;
    }

    @Override
    public final void onClick(View view) {
        // obtainMessage binds the message to the adapter's handler, so sendToTarget below delivers
        // it there.
        Message message = adapter.handler.obtainMessage(10000);
        Map map = (Map)view.getTag();
        SerializableMap serializablemap = new SerializableMap();
        serializablemap.setMap(map);
        message.getData().putSerializable("MAP", serializablemap);
        message.sendToTarget();
    }
}
