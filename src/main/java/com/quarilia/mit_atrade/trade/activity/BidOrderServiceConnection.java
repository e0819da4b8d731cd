/*
 * Stores the bound socket service in AtyBidOrder.backService as its stub proxy and, once
 * connected, starts a new thread that runs OrderQueryRunnable to send the order query; on
 * disconnect the field is set back to null.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.service.SocketService;

final class BidOrderServiceConnection implements ServiceConnection {
    final AtyBidOrder activity;

    BidOrderServiceConnection(AtyBidOrder activity) {
        this.activity = activity;
    }

    public final void onServiceConnected(ComponentName name, IBinder binder) {
        AppLog.log("AtyBidOrder", "后台服务连接建立");
        // Assigned before the thread starts, so the null check in OrderQueryRunnable sees the new
        // proxy.
        this.activity.backService = SocketService.ISocketServiceStub.asInterface(binder);
        (new Thread(new OrderQueryRunnable(this))).start();
    }

    public final void onServiceDisconnected(ComponentName name) {
        AppLog.log("AtyBidOrder", "后台服务断开");
        // A null field makes the query runnables skip sending.
        this.activity.backService = null;
    }
}
