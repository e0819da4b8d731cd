/*
 * Posts the row map from the clicked view's tag, as a SerializableMap under MAP, to the
 * ModelListAdapter handler as message 10001 for the edit button.
 */
package com.quarilia.mit_atrade.trade.adapter;

import android.os.Message;
import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.Map;

/**
 * 编辑按钮监听
 */
final class ModelEditClickListener implements View.OnClickListener {
    final ModelListAdapter adapter;

    ModelEditClickListener(ModelListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        // The tag must be a Map; ModelListAdapter sets it to the row item on each bind.
        Map map = (Map) v.getTag();

        Message msg = adapter.handler.obtainMessage(10001);
        SerializableMap sMap = new SerializableMap();
        sMap.setMap(map);
        msg.getData().putSerializable("MAP", sMap);
        msg.sendToTarget();
    }
}
