/*
 * Connects the order fragment to the background socket service. On connect it wraps the binder
 * with ISocketServiceStub.asInterface, stores the result in the fragment's socketService and
 * subscribes with an empty string. A RemoteException from the subscription is only logged, and the
 * service stays stored. On disconnect the field is reset to null, so code that uses socketService
 * has to allow for null.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.service.SocketService;

/**
 * 后台服务连接
 * 
 * 
 */
final class OrderServiceConnection implements ServiceConnection {
	final FragmentOrder orderFragment;

	OrderServiceConnection(FragmentOrder fragmentOrder) {
		orderFragment = fragmentOrder;
	}

	@Override
	public final void onServiceConnected(ComponentName componentName,
			IBinder iBinder) {
		AppLog.info(FragmentOrder.LOG_TAG, "后台服务连接建立");
		orderFragment.socketService = SocketService.ISocketServiceStub.asInterface(iBinder);
		try {
			// Runs right after the field is assigned, so the subscription goes through the newly
			// connected service.
			orderFragment.socketService.subscribe("");
		} catch (RemoteException remoteException) {
			AppLog.error(FragmentOrder.LOG_TAG, "2、行情订阅品种异常========>");
			remoteException.printStackTrace();
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName componentName) {
		AppLog.info(FragmentOrder.LOG_TAG, "后台服务断开");
		orderFragment.socketService = null;
	}

}
