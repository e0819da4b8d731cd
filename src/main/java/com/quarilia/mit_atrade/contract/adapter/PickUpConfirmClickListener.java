/*
 * Posts the row map of a clicked pick-up confirm button to SellPickUpContractAdapter's handler as
 * a message with what code 10015. The map is read from the view's tag, which getView sets.
 */
package com.quarilia.mit_atrade.contract.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.Map;

final class PickUpConfirmClickListener implements View.OnClickListener {
    final SellPickUpContractAdapter adapter;

    PickUpConfirmClickListener(SellPickUpContractAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> map = (Map<String, String>) v.getTag();
        Message msg = adapter.handler.obtainMessage(10015);
        Bundle bundle = msg.getData();
        SerializableMap sMap = new SerializableMap();
        sMap.setMap(map);
        // getData creates the message's Bundle if none exists, so the wrapped map is sent along
        // with the message.
        bundle.putSerializable("MAP", sMap);
        msg.sendToTarget();
    }
}
