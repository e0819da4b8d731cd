/*
 * Builds the 2442 login request from the login form and sends it as JSON through the backService
 * reached via owner.outer; a RemoteException is printed and the call simply ends.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.os.RemoteException;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

/** 通过后台服务发送2442请求 */
final class LoginDeviceRequest implements Runnable {
    final AtyLogin.ResponseReceiver owner;

    LoginDeviceRequest(AtyLogin.ResponseReceiver receiver) {
        owner = receiver;
    }

    @Override
    public final void run() {
        Map<String, String> params = new HashMap<>();
        params.put("ADAPTER", "2442");
        // The account is trimmed but the password is sent exactly as typed, so spaces in it count.
        params.put("TRADERID", owner.outer.accountEdit.getText().toString().trim());
        params.put("TRADPWD", owner.outer.passwordEdit.getText().toString());
        params.put("MAC", "192.168.15.170");
        params.put("CLIVER", "1.0.0.0");
        try {
            owner.outer.backService.sendMessage(JSON.toJSONString(params));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
