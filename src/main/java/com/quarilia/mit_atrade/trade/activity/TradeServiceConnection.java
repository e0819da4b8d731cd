/*
 * Links the order screen to the background socket service. On connect it logs and wraps the binder
 * as the service interface in tradeService. On disconnect it logs and sets tradeService to null,
 * so callers must check it before use.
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
final class TradeServiceConnection implements ServiceConnection {
	final AtyAddOrderNext activity;

	TradeServiceConnection(AtyAddOrderNext activity) {
		this.activity = activity;

	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		AppLog.info("AtyAddOrderNext", "后台服务连接建立");
		activity.tradeService = SocketService.ISocketServiceStub
		        .asInterface(service);
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		AppLog.info("AtyAddOrderNext", "后台服务断开");
		activity.tradeService = null;
	}
}
