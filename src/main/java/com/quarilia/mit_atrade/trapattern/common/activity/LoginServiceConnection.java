/*
 * Keeps AtyLogin.backService in step with the socket service binding: on connect the IBinder is
 * wrapped through the stub's asInterface, and on disconnect the field is set to null.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.service.SocketService;

/** 后台服务网络连接 */
final class LoginServiceConnection implements ServiceConnection {
    final AtyLogin activity;

    LoginServiceConnection(AtyLogin host) {
        activity = host;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        AppLog.debug(AtyLogin.TAG, "后台服务连接建立");
        SocketService boundService = SocketService.ISocketServiceStub.asInterface(service);
        activity.backService = boundService;
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        AppLog.debug(AtyLogin.TAG, "后台服务断开");
        // After a disconnect, request senders that read backService get null until the next
        // connect.
        activity.backService = null;
    }
}
