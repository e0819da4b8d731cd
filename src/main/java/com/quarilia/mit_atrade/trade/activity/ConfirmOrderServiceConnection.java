/*
 * Keeps the confirm-order activity's backService in step with the socket service binding. On
 * connect it wraps the binder in the service interface; on disconnect it clears the field, so
 * after a disconnect the field is null until the next connect.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.service.SocketService;

 class ConfirmOrderServiceConnection implements ServiceConnection {
    final AtyConfirmOrder order;

    ConfirmOrderServiceConnection(AtyConfirmOrder order) {
        this.order = order;
    }

    public final void onServiceConnected(ComponentName name, IBinder service) {
        AppLog.log("AtyConfirmOrder", "后台服务连接建立");
        this.order.backService = SocketService.ISocketServiceStub.asInterface(service);
    }

    public final void onServiceDisconnected(ComponentName name) {
        AppLog.log("AtyConfirmOrder", "后台服务断开");
        this.order.backService = null;
    }
}
