/*
 * Turns a click on a contract row's details layout into message 10021 on the adapter's handler,
 * carrying the row map taken from that layout's tag.
 */
package com.quarilia.mit_atrade.contract.adapter;

import android.os.Message;
import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.Map;

final class RowClickListener implements View.OnClickListener {

    final ContractListAdapter adapter;

    RowClickListener(ContractListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        @SuppressWarnings("unchecked")
        Map<String, String> map = (Map<String, String>) v.getTag();
        // The map travels in the Bundle as a SerializableMap under "MAP". The handler is read from
        // the adapter at click time.
        Message msg = adapter.handler.obtainMessage(10021);
        SerializableMap smap = new SerializableMap();
        smap.setMap(map);
        msg.getData().putSerializable("MAP", smap);
        msg.sendToTarget();
    }
}
