/*
 * Tracks the bound socket service for the order screen by storing its stub in order.backService
 * when the connection comes up. It clears that field when the connection drops, so callers must
 * check it for null.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.service.SocketService;

/**
 * 后台服务连接
 */
final class BackendServiceConnection implements ServiceConnection {
    final AtyNewAddOrder order;

    BackendServiceConnection(AtyNewAddOrder order) {
        this.order = order;
    }

    @Override
    public final void onServiceConnected(ComponentName name,
                                         IBinder binder) {
        AppLog.log(AtyNewAddOrder.logTag, "后台服务连接建立");
        // The raw binder is turned into the service stub, and the order screen calls the service
        // through this stub.
        order.backService = SocketService.ISocketServiceStub
                .asStub(binder);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        AppLog.log(AtyNewAddOrder.logTag, "后台服务断开");
        order.backService = null;
    }
}
