/*
 * Forwards a click on a row's choose layout to the adapter's handler as message 10010003, with the
 * row's map from the view tag wrapped in a SerializableMap under "MAP".
 */
package com.quarilia.mit_atrade.pickup.address;

import android.os.Message;
import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.Map;

/**
 * 选择地址点击
 */

final class SelectClickListener implements View.OnClickListener {

    final ReceiveAddressAdapter adapter;

    SelectClickListener(ReceiveAddressAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        @SuppressWarnings("unchecked")
        Map<String, String> map = (Map<String, String>) v.getTag();
        Message message = adapter.handler.obtainMessage(10010003);
        SerializableMap serializableMap = new SerializableMap();
        serializableMap.setMap(map);
        message.getData().putSerializable("MAP", serializableMap);
        // sendToTarget queues the message on the handler's looper, so it is handled later on that
        // thread, not inside onClick.
        message.sendToTarget();
    }

}
