/*
 * Posts the row map of a clicked pick-up details text to SellPickUpContractAdapter's handler as a
 * message with what code 10010. The map is read from the clicked view's tag.
 */
package com.quarilia.mit_atrade.contract.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.Map;

final class PickUpInfoClickListener implements View.OnClickListener {
    final SellPickUpContractAdapter adapter;

    PickUpInfoClickListener(SellPickUpContractAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> map = (Map<String, String>) v.getTag();
        Message msg = adapter.handler.obtainMessage(10010);
        Bundle bundle = msg.getData();
        SerializableMap sMap = new SerializableMap();
        sMap.setMap(map);
        // The map is wrapped in SerializableMap under "MAP" in the message's own Bundle before it
        // is sent.
        bundle.putSerializable("MAP", sMap);
        msg.sendToTarget();
    }
}
