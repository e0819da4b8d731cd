/*
 * Runnable that serializes its map to JSON with fastjson and sends it through the fragment's
 * socket service.
 */
package com.quarilia.mit_atrade.talk;

import android.os.RemoteException;

import com.alibaba.fastjson.JSON;

import java.util.Map;

final class MapSendTask implements Runnable {
    final MyTalkFragment fragment;
    final Map map;

    MapSendTask(MyTalkFragment fragment, Map map) {
        this.fragment = fragment;
        this.map = map;
    }

    @Override
    public void run() {
        try {
            // A null service, such as before setSocketService, means the message is dropped
            // without notice.
            if (fragment.socketService != null) {
                fragment.socketService.sendMessage(JSON.toJSONString(map));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
