/*
 * Links the history screen to the bound socket service: on connect it stores the interface proxy
 * and loads the history.
 */
package com.quarilia.mit_atrade.talk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quarilia.mit_atrade.commons.socket.service.SocketService;

final class HistoryServiceConnection implements ServiceConnection {
    final TalkHistoryActivity activity;

    HistoryServiceConnection(TalkHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.socketService = SocketService.ISocketServiceStub.asInterface(service);
        // The first load runs only after socketService is set, so it can use the connection
        // straight away.
        TalkHistoryActivity.loadHistory(activity);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Clearing the field makes the send tasks skip sending until the service connects again.
        activity.socketService = null;
    }
}
