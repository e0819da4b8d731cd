/*
 * Sets the activity's backService when the socket service binds and clears it on disconnect.
 * Connecting also starts the first order-list query.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.service.SocketService;

final class MyOrderServiceConnection implements ServiceConnection {
    final AtyMyOrder activity;

    MyOrderServiceConnection(AtyMyOrder activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName arg0, IBinder arg1) {
        AppLog.log("AtyMyOrder", "后台服务连接建立");
        activity.backService = SocketService.ISocketServiceStub.asInterface(arg1);
        // The query runs on a new thread so that the remote send stays off the main thread that
        // runs this callback.
        new Thread(new MyOrderConnectQueryRunnable(this)).start();
    }

    @Override
    public final void onServiceDisconnected(ComponentName arg0) {
        AppLog.log("AtyMyOrder", "后台服务断开");
        activity.backService = null;
    }
}
