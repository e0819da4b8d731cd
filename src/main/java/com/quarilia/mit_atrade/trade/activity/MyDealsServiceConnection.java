/*
 * Binding callback for AtyMyDeals. On connect it wraps the binder as the socket service interface,
 * stores it in socketConnector and starts the first query on a new thread. On disconnect it clears
 * the field.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.service.SocketService;

final class MyDealsServiceConnection implements ServiceConnection {
    final AtyMyDeals myDeals;

    MyDealsServiceConnection(AtyMyDeals myDeals) {
        this.myDeals = myDeals;
    }

    public final void onServiceConnected(ComponentName name, IBinder binder) {
        AppLog.log("AtyMyDeals", "后台服务连接建立");
        this.myDeals.socketConnector = SocketService.ISocketServiceStub.asInterface(binder);
        // ServiceConnection callbacks run on the main thread, so the remote request is moved to a
        // separate thread.
        new Thread(new MyDealsQueryRunnable(this)).start();
    }

    public final void onServiceDisconnected(ComponentName name) {
        AppLog.log("AtyMyDeals", "后台服务断开");
        this.myDeals.socketConnector = null;
    }
}
