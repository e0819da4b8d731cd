/*
 * Posts the row map of a clicked seller change-price button, labelled 支付 or 改价, to
 * SellApplyContractAdapter's handler with what code 10020. The label itself is not sent.
 */
package com.quarilia.mit_atrade.contract.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.Map;

final class SellChangePriceClickListener implements View.OnClickListener {
    final SellApplyContractAdapter adapter;

    SellChangePriceClickListener(SellApplyContractAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> map = (Map<String, String>) v.getTag();
        Message msg = adapter.handler.obtainMessage(10020);
        Bundle bundle = msg.getData();
        SerializableMap sMap = new SerializableMap();
        sMap.setMap(map);
        // The map is wrapped in SerializableMap under "MAP" in the message's own Bundle before it
        // is sent.
        bundle.putSerializable("MAP", sMap);
        msg.sendToTarget();
    }
}
