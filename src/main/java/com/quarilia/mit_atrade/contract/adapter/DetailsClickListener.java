/*
 * Turns a click on a contract row's details button into message 10010 on the adapter's handler,
 * carrying the row map taken from the clicked view's tag.
 */
package com.quarilia.mit_atrade.contract.adapter;

import android.os.Message;
import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.Map;

final class DetailsClickListener implements View.OnClickListener {

    final ContractListAdapter adapter;

    DetailsClickListener(ContractListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        @SuppressWarnings("unchecked")
        Map<String, String> map = (Map<String, String>) v.getTag();
        // The map travels in the message Bundle under "MAP", wrapped in a SerializableMap.
        // sendToTarget queues it on the handler's thread.
        Message msg = adapter.handler.obtainMessage(10010);
        SerializableMap smap = new SerializableMap();
        smap.setMap(map);
        msg.getData().putSerializable("MAP", smap);
        msg.sendToTarget();
    }
}
