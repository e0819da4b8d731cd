/*
 * Binder stub returned by MarketBackService.onBind. subscribe stores the ids in the static wareId
 * and sends them through sendMsg, returning whether the write succeeded.
 */
package com.quarilia.mit_atrade.market.service;

import android.os.RemoteException;

import com.quarilia.mit_atrade.commons.socket.service.SocketService;

final class SubscriptionStub extends SocketService.ISocketServiceStub {
	final MarketBackService service;

	SubscriptionStub(MarketBackService service) {
		this.service = service;
	}

	@Override
	public final boolean subscribe(String wareids) throws RemoteException {
		MarketBackService.LOGGER.error("###当前订阅品种更新为：" + wareids);
		MarketBackService.wareId = wareids;
		return service.sendMsg(wareids);
	}
}
