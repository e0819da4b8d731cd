/*
 * Posts the row map from the clicked view's tag to the ModelListAdapter handler as message 10003,
 * the code the adapter's delete button uses. The map is wrapped as a SerializableMap under MAP.
 */
package com.quarilia.mit_atrade.trade.adapter;

import android.os.Message;
import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.Map;

/**
 * 删除按钮监听
 */
final class ModelDeleteClickListener implements View.OnClickListener {
    final ModelListAdapter adapter;

    ModelDeleteClickListener(ModelListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        Map map = (Map) v.getTag();
        // obtainMessage takes a pooled Message already targeted at this handler, so sendToTarget
        // needs no further setup.
        Message msg = adapter.handler.obtainMessage(10003);
        SerializableMap sMap = new SerializableMap();
        sMap.setMap(map);
        msg.getData().putSerializable("MAP", sMap);
        msg.sendToTarget();
    }
}
