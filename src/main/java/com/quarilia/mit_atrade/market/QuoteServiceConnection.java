/*
 * Links the quotation fragment to the background socket service. On connect it stores the service
 * interface on the fragment and starts a thread that subscribes to quotes. On disconnect it clears
 * the reference, so checks for null stop later calls.
 */
package com.quarilia.mit_atrade.market;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.service.SocketService;

/**
 * 后台服务连接
 */
final class QuoteServiceConnection implements ServiceConnection {

	final FragQuotationBase base;

	QuoteServiceConnection(FragQuotationBase base) {
		this.base = base;
	}

	@Override
	public final void onServiceConnected(ComponentName cn, IBinder ib) {
		AppLog.log(FragQuotationBase.logTag, "后台服务连接建立");
		base.socketService = SocketService.ISocketServiceStub.asInterface(ib);
		// The subscribe call is a remote call that can throw RemoteException, so it runs on its
		// own thread rather than in this callback.
		new Thread(new QuoteSubscribeTask(this)).start();
	}

	@Override
	public final void onServiceDisconnected(ComponentName cn) {
		AppLog.log(FragQuotationBase.logTag, "后台服务断开");
		base.socketService = null;
	}

}
