/*
 * Posts the row map of a clicked seller transfer button to SellApplyContractAdapter's handler as a
 * message with what code 10009. The map comes from the view's tag.
 */
package com.quarilia.mit_atrade.contract.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.Map;

final class SellTransferClickListener implements View.OnClickListener {
    final SellApplyContractAdapter adapter;

    SellTransferClickListener(SellApplyContractAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> map = (Map<String, String>) v.getTag();
        Message msg = adapter.handler.obtainMessage(10009);
        Bundle bundle = msg.getData();
        SerializableMap sMap = new SerializableMap();
        sMap.setMap(map);
        // The map is wrapped in SerializableMap under "MAP" in the message's own Bundle before
        // sendToTarget delivers it.
        bundle.putSerializable("MAP", sMap);
        msg.sendToTarget();
    }
}
