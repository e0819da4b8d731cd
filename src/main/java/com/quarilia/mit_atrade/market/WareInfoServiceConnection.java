/*
 * Links the ware info screen to the background socket service. On connect it stores the service
 * interface and starts SubscribeThreadStarter on a new thread, which then subscribes to the
 * screen's order KEY. On disconnect it sets the reference to null.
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
final class WareInfoServiceConnection implements ServiceConnection {

	final AtyMarketWareInfo wareInfo;

	WareInfoServiceConnection(AtyMarketWareInfo wareInfo) {
		this.wareInfo = wareInfo;
	}

	@Override
	public final void onServiceConnected(ComponentName cn, IBinder ib) {
		AppLog.log("AtyMarketWareInfo", "后台服务连接建立");
		wareInfo.socketService = SocketService.ISocketServiceStub.asInterface(ib);
		new Thread(new SubscribeThreadStarter(this)).start();
	}

	@Override
	public final void onServiceDisconnected(ComponentName cn) {
		AppLog.log("AtyMarketWareInfo", "后台服务断开");
		wareInfo.socketService = null;
	}

}
