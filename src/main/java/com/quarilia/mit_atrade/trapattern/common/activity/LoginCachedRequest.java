/*
 * Sends request 2452 through the backService reached via owner.outer, taking trader id and trade
 * password from the account stored under ATradeApp.accountKey, not from the login form.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.quarilia.mit_atrade.ATradeApp;

import java.util.HashMap;
import java.util.Map;

/** 使用已保存的账号信息发送2452请求 */
final class LoginCachedRequest implements Runnable {
    final AtyLogin.ResponseReceiver owner;

    LoginCachedRequest(AtyLogin.ResponseReceiver receiver) {
        owner = receiver;
    }

    @Override
    public final void run() {
        Map<String, String> params = new HashMap<>();
        params.put("ADAPTER", "2452");
        params.put("TRADERID", ATradeApp.accountStore.getAccount(ATradeApp.accountKey).getTraderId());
        params.put("TRADPWD", ATradeApp.accountStore.getAccount(ATradeApp.accountKey).getTradePassword());
        try {
            // fastjson turns the map into one JSON object; a RemoteException is only printed, so
            // the caller gets no failure signal.
            owner.outer.backService.sendMessage(JSON.toJSONString(params));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
