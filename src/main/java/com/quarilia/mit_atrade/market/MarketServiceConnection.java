/*
 * Links AtyMarket to the socket service. On connect, it stores the service interface on the
 * activity and starts a thread chain that requests all wares. On disconnect, it sets the
 * activity's service field back to null.
 */
package com.quarilia.mit_atrade.market;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.service.SocketService;

final class MarketServiceConnection implements ServiceConnection {

    final AtyMarket market;

    MarketServiceConnection(AtyMarket m) {
        this.market = m;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        AppLog.debug(AtyMarket.TAG6, "后台服务连接建立");
        market.socketService = SocketService.ISocketServiceStub.asInterface(service);
        // This thread only starts MarketConnectionStarter, which in turn starts the thread that
        // sends the request.
        new Thread(new MarketConnectionStarter(this)).start();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        AppLog.debug(AtyMarket.TAG6, "后台服务断开");
        market.socketService = null;
    }
}
