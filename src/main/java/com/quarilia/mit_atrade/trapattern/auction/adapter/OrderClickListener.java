/*
 * Turns a click on an order row into a message with what 10019 for AdapterMyOrdersList's handler.
 * The row map is read from the clicked view's tag and sent wrapped in a SerializableMap under the
 * bundle key "MAP".
 */
package com.quarilia.mit_atrade.trapattern.auction.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.Map;

/**
 *  订单列表----点击事件监听类
 */
final class OrderClickListener implements View.OnClickListener{
    /**
     * 调用该监听类的adapter对象
     */
    final AdapterMyOrdersList list;

    OrderClickListener(AdapterMyOrdersList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        // The clicked view's tag must hold the row map; because the data travels with the view,
        // one listener instance can serve every row.
        Map map = (Map)v.getTag();
        Message msg = list.handler.obtainMessage(10019);
        SerializableMap sMap= new SerializableMap();
        sMap.setMap(map);
        // getData creates the message's bundle when it has none, so the map is attached to the
        // message that is sent.
        Bundle bundle = msg.getData();
        bundle.putSerializable("MAP", sMap);
        msg.sendToTarget();
    }
}
