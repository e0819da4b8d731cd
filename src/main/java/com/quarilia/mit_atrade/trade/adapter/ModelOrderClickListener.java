/*
 * Posts the row map from the clicked view's tag to the ModelListAdapter handler as message 10002,
 * the code used by the order button shown in edit mode. The map is wrapped in a SerializableMap
 * under MAP.
 */
package com.quarilia.mit_atrade.trade.adapter;

import android.os.Message;
import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.Map;

/**
 * 下单按钮监听
 */
final class ModelOrderClickListener implements View.OnClickListener {
    final ModelListAdapter adapter;

    ModelOrderClickListener(ModelListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        Map map = (Map) v.getTag();
        Message msg = adapter.handler.obtainMessage(10002);
        SerializableMap sMap = new SerializableMap();
        sMap.setMap(map);
        msg.getData().putSerializable("MAP", sMap);
        msg.sendToTarget();
    }
}
