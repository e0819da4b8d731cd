/*
 * Sends the map stored as the clicked view's tag to the AdapterMyDeal handler as message 10000,
 * wrapped in a SerializableMap under key MAP.
 */
package com.quarilia.mit_atrade.trade.adapter;

import android.os.Message;
import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.Map;

/**
 * 发送所在行数据的按钮监听
 */
final class DealMapClickListener implements View.OnClickListener {
    final AdapterMyDeal deal;

    DealMapClickListener(AdapterMyDeal deal) {
        this.deal = deal;
    }

    @Override
    public final void onClick(View v) {
        Message msg = deal.handler.obtainMessage(10000);
        // The view must have been tagged with a Map; any other tag type throws ClassCastException.
        Map map = (Map) v.getTag();
        SerializableMap sMap = new SerializableMap();
        sMap.setMap(map);
        msg.getData().putSerializable("MAP", sMap);
        msg.sendToTarget();
    }
}
