/*
 * Turns a click on a row's transfer button in RefuseContractAdapter into message 10009, the same
 * code TransferClickListener sends, carrying the view's tag map.
 */
package com.quarilia.mit_atrade.contract.adapter;

import android.os.Message;
import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.Map;

final class RefuseTransferClickListener implements View.OnClickListener {

	final RefuseContractAdapter adapter;

	RefuseTransferClickListener(RefuseContractAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        @SuppressWarnings("unchecked")
        Map<String, String> map = (Map<String, String>) v.getTag();
        // The map travels in the Bundle as a SerializableMap under "MAP". sendToTarget queues the
        // message on the adapter handler's thread.
        Message msg = adapter.handler.obtainMessage(10009);
        SerializableMap smap = new SerializableMap();
        smap.setMap(map);
        msg.getData().putSerializable("MAP", smap);
        msg.sendToTarget();
    }
}
