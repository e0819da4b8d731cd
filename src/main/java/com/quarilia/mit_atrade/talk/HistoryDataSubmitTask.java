/*
 * Runnable that serializes its map to a JSON string with fastjson and sends it through the history
 * screen's socket service.
 */
package com.quarilia.mit_atrade.talk;

import android.os.RemoteException;

import com.alibaba.fastjson.JSON;

import java.util.Map;

final class HistoryDataSubmitTask implements Runnable {
    final TalkHistoryActivity activity;
    final Map map;

    HistoryDataSubmitTask(TalkHistoryActivity activity, Map map) {
        this.activity = activity;
        this.map = map;
    }

    @Override
    public void run() {
        try {
            // The service is read when the task runs; if it is still unbound or has disconnected,
            // the message is dropped without notice.
            if (activity.socketService != null) {
                activity.socketService.sendMessage(JSON.toJSONString(map));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
