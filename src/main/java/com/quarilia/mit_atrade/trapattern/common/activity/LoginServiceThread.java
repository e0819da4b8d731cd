/*
 * Sends the 0101 request with FLAG A from the login form through the backService reached via
 * owner.outer; its keys are TRADERNO and TRADEPWD, unlike the TRADERID and TRADPWD of the 2442 and
 * 2452 requests.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.os.RemoteException;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

/** 通过后台服务发送0101请求 */
final class LoginServiceThread extends Thread {
    final AtyLogin.ServerCheckTask owner;

    LoginServiceThread(AtyLogin.ServerCheckTask task) {
        owner = task;
    }

    @Override
    public final void run() {
        // This thread was built with no Runnable, so super.run() does nothing.
        super.run();
        Map<String, String> params = new HashMap<>();
        params.put("ADAPTER", "0101");
        params.put("TRADERNO", owner.outer.accountEdit.getText().toString().trim());
        params.put("FLAG", "A");
        params.put("TRADEPWD", owner.outer.passwordEdit.getText().toString());
        try {
            owner.outer.backService.sendMessage(JSON.toJSONString(params));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
