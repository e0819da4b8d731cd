/*
 * Links a quotation fragment to the socket service. On connect, it stores the service interface on
 * the fragment and starts a thread that requests all wares, so the binder call stays off the main
 * thread that delivers this callback. On disconnect, it sets the field back to null.
 */
package com.quarilia.mit_atrade.market;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.service.SocketService;

final class QuotationServiceConnection implements ServiceConnection {

    final NewFragQuotation quotation;

    QuotationServiceConnection(NewFragQuotation f) {
        this.quotation = f;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        AppLog.debug(NewFragQuotation.TAG7, "后台服务连接建立");
        quotation.socketService = SocketService.ISocketServiceStub.asInterface(service);
        new Thread(new QuotationWaresRequester(this)).start();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        AppLog.debug(NewFragQuotation.TAG7, "后台服务断开");
        quotation.socketService = null;
    }
}
