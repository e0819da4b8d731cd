/*
 * Keeps a second service binding for AtyBidOrder in marketService, storing the stub proxy on
 * connect and null on disconnect; unlike BidOrderServiceConnection it sends nothing when it
 * connects.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.service.SocketService;

final class BidOrderSocketConnection implements ServiceConnection {
    final AtyBidOrder activity;

    BidOrderSocketConnection(AtyBidOrder activity) {
        this.activity = activity;
    }

    public final void onServiceConnected(ComponentName name, IBinder binder) {
        AppLog.log("AtyBidOrder", "后台服务连接建立");
        this.activity.marketService = SocketService.ISocketServiceStub.asInterface(binder);
    }

    public final void onServiceDisconnected(ComponentName name) {
        AppLog.log("AtyBidOrder", "后台服务断开");
        // Reset to null so that reads of marketService after a disconnect do not reach the old
        // proxy.
        this.activity.marketService = null;
    }
}
