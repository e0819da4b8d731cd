/*
 * Binder returned by onBind; each client send call goes straight to the service's synchronized
 * sendRequest and returns its result.
 */
package com.quarilia.mit_atrade.trade.service;

import android.os.RemoteException;

import com.quarilia.mit_atrade.commons.socket.service.SocketService;

final class ServiceBinder extends SocketService.ServiceBinder { 
	
	final TradeBackService service; 

	ServiceBinder(TradeBackService service){
		this.service=service;
	}
	@Override
	public final boolean send(String text) throws RemoteException {
		return service.sendRequest(text);
	}
	
}
