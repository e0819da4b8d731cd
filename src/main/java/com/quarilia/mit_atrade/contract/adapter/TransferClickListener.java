/*
 * Turns a click on a contract row's transfer button into message 10009 on the adapter's handler,
 * carrying the row map taken from the button's tag.
 */
package com.quarilia.mit_atrade.contract.adapter;

import android.os.Message;
import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.Map;

final class TransferClickListener implements View.OnClickListener {

	final ContractListAdapter adapter;

	TransferClickListener(ContractListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        @SuppressWarnings("unchecked")
        Map<String, String> map = (Map<String, String>) v.getTag();
        // The map travels in the Bundle as a SerializableMap under "MAP". sendToTarget queues the
        // message on the handler's thread.
        Message msg = adapter.handler.obtainMessage(10009);
        SerializableMap smap = new SerializableMap();
        smap.setMap(map);
        msg.getData().putSerializable("MAP", smap);
		msg.sendToTarget();
    }
}
