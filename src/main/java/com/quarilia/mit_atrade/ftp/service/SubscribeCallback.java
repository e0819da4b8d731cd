/*
 * Binder stub returned to bound clients. subscribe stores the string in the service's static
 * wareId, sends it through sendMessage as a key request and returns whether the write succeeded.
 */
package com.quarilia.mit_atrade.ftp.service;

import android.os.RemoteException;

import com.quarilia.mit_atrade.commons.socket.service.SocketService;

final class SubscribeCallback extends SocketService.ISocketServiceStub {
    final FtpBackService service;

    SubscribeCallback(FtpBackService service) {
        this.service = service;
    }

    @Override
    public final boolean subscribe(String s) throws RemoteException {
        FtpBackService.logger.error("###当前订阅品种更新为：" + s);
        FtpBackService.wareId = s;
        return service.sendMessage(s);
    }

}
