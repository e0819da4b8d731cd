/*
 * Handles clicks on the default view of an address row: it reads the row map from the clicked
 * view's tag, wraps it in a SerializableMap under "MAP" and sends message code 10010000 to the
 * adapter's handler.
 */
package com.quarilia.mit_atrade.invoice.address;

import android.os.Message;
import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.Map;

/**
 *收货地址
 */
final class DefaultClickListener implements View.OnClickListener {
    final AddressAdapter adapter;

    DefaultClickListener(AddressAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        Map<String, String> map = (Map<String, String>) v.getTag();
        Message msg = adapter.handler.obtainMessage(10010000);
        SerializableMap sm = new SerializableMap();
        sm.setMap(map);
        msg.getData().putSerializable("MAP", sm);
        msg.sendToTarget();
    }
}
