/*
 * Turns a click on a contract row's apply button into message 10008 on the adapter's handler,
 * carrying the row map taken from the clicked view's tag.
 */
package com.quarilia.mit_atrade.contract.adapter;

import android.os.Message;
import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.Map;

final class ApplyClickListener implements View.OnClickListener {

    final ContractListAdapter adapter;

    ApplyClickListener(ContractListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        @SuppressWarnings("unchecked")
        Map<String, String> map = (Map<String, String>) v.getTag();
        // The handler is read from the adapter at click time. sendToTarget queues the message on
        // that handler's thread, with the map wrapped in a SerializableMap under the Bundle key
        // "MAP".
        Message msg = adapter.handler.obtainMessage(10008);
        SerializableMap smap = new SerializableMap();
        smap.setMap(map);
        msg.getData().putSerializable("MAP", smap);
        msg.sendToTarget();
    }
}
