/*
 * Keeps the activity's backService in step with the socket service binding: it is set to the
 * binder's interface on connect and cleared on disconnect. Request runnables check this field for
 * null, so nothing is sent while the service is unbound.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.service.SocketService;

final class HisOrderServiceConnection
        implements ServiceConnection {
    final AtyMyHisOrder activity;

    HisOrderServiceConnection(AtyMyHisOrder activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName arg0, IBinder arg1) {
        AppLog.log("AtyMyHisOrder", "后台服务连接建立");
        activity.backService = SocketService.ISocketServiceStub.asInterface(arg1);
    }

    @Override
    public final void onServiceDisconnected(ComponentName arg0) {
        AppLog.log("AtyMyHisOrder", "后台服务断开");
        activity.backService = null;
    }
}
