/*
 * Posts the clicked row's map to the owning AuthApplyAdapter's handler as message 10001. The map
 * is read from the view's tag and wrapped in a SerializableMap under key MAP.
 */
package com.quarilia.mit_atrade.trade.adapter;

import android.os.Message;
import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.Map;

/**
 * 申请按钮监听
 */
final class AuthApplyClickListener implements View.OnClickListener {
    final AuthApplyAdapter adapter;

    AuthApplyClickListener(AuthApplyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        Map map = (Map) v.getTag();

        Message msg = adapter.handler.obtainMessage(10001);
        SerializableMap sMap = new SerializableMap();
        // The wrapper lets a plain Map go into the Bundle through putSerializable.
        sMap.setMap(map);
        msg.getData().putSerializable("MAP", sMap);
        msg.sendToTarget();
    }
}
