/*
 * Clicking a history-order row takes the Map in the view's tag, wraps it in a SerializableMap
 * under "MAP", and sends it as message 10000 to the adapter's handler.
 */
package com.quarilia.mit_atrade.trade.adapter;

import android.os.Message;
import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.Map;

/**
 * 我的历史报单点击监听器，将所点条目的数据发送给处理器
 */
final class MyHisOrderDataClickListener implements View.OnClickListener {
    final AdapterMyHisOrder adapter;

    MyHisOrderDataClickListener(AdapterMyHisOrder adaptermyhisorder) {
        adapter = adaptermyhisorder;
    }

    @Override
    public final void onClick(View view) {
        Message message = adapter.handler.obtainMessage(10000);
        // The tag must hold a Map; any other type throws ClassCastException here.
        Map map = (Map)view.getTag();
        SerializableMap serializablemap = new SerializableMap();
        serializablemap.setMap(map);
        message.getData().putSerializable("MAP", serializablemap);
        message.sendToTarget();
    }
}
