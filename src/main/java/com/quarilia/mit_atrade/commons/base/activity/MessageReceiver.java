/*
 * Handles the local trade-message broadcast that AtyBase registers for. The message extra is a
 * JSON array of maps, and each entry's ADAPTER code selects its handling. Only code 1011 with
 * STATE 00000 is acted on: its MSG is read as a terminal id. If the current account has a known
 * login terminal id (not -1) lower than that id, the activity shows its titled dialog, which sends
 * the user home.
 */
package com.quarilia.mit_atrade.commons.base.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.trapattern.common.entity.UserAccount;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class MessageReceiver extends BroadcastReceiver {
    final AtyBase activity;

    MessageReceiver(AtyBase receiver) {
        super();
        this.activity = receiver;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("com.quarilia.message_TRADE_ACTION".equals(intent.getAction())) {
            if (intent.hasExtra("message")) {
                String messageJson = intent.getStringExtra("message");
                AppLog.debug("AtyBase", "接收到的消息-->" + messageJson);
                // Each element is cast to Map, so the array must hold JSON objects.
                List messages = JSONArray.parseArray(messageJson, Object.class);
                Iterator iterator = messages.iterator();

                while (iterator.hasNext()) {
                    Map message = (Map) iterator.next();
                    String adapter = (String) message.get("ADAPTER");
                    // Switching on a null string throws NullPointerException, so every entry needs
                    // an ADAPTER value.
                    switch (adapter) {
                        case "1011":
                            if ("00000".equals(message.get("STATE"))) {
                                String msg = (String) message.get("MSG");
                                if (!TextUtils.isEmpty(msg)) {
                                    // For example, with a stored login terminal id of 3, an MSG of
                                    // " 4 " trims to 4 and shows the dialog, while 3 or lower does
                                    // nothing.
                                    int terminalId = NumberFormatUtils.parseIntegerSafe(msg.trim());
                                    UserAccount account = ATradeApp.settings.getAccount(ATradeApp.pattern);
                                    if (account.getLoginTerminalId() != -1 && terminalId > account.getLoginTerminalId()) {
                                        this.activity.showTitledDialog(this.activity, "当前账户已在其他终端登录");
                                    }
                                }
                            }
                    }
                }
            }

        }
    }
}
