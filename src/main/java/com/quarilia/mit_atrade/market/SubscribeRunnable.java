/*
 * Subscribes the socket service to the KEY value of the ware info screen's order data. It reaches
 * both the service and the data through the starter's connection, and a remote failure is only
 * logged.
 */
package com.quarilia.mit_atrade.market;

import android.os.RemoteException;

import com.quarilia.mit_atrade.commons.base.log.AppLog;

final class SubscribeRunnable implements Runnable {

	final SubscribeThreadStarter starter;

	SubscribeRunnable(SubscribeThreadStarter starter) {
		this.starter = starter;
	}

	@Override
	public final void run() {
		try {
			starter.connection.wareInfo.socketService.subscribe(
					starter.connection.wareInfo.orderData.get("KEY"));
		} catch (RemoteException e) {
			AppLog.error("AtyMarketWareInfo", "2、价格波动订阅品种异常========>");
			e.printStackTrace();
		}
	}

}
