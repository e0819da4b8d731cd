/*
 * Uploads the activity's phoneInfo with a fresh CommonAdapter and posts the returned map as
 * message 2 to the activity's handler.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.os.Message;

import com.quarilia.mit_atrade.adapter.CommonAdapter;

import java.util.HashMap;
import java.util.Map;

/** 后台上传设备信息并把签名结果发送给界面. */
final class LoginRequestTask implements Runnable {
    final AtyLogin activity;

    LoginRequestTask(AtyLogin host) {
        activity = host;
    }

    @Override
    public final void run() {
        Message msg = activity.handler.obtainMessage(2);
        Map<String, Object> result = new HashMap<>();
        CommonAdapter adapter = new CommonAdapter();
        try {
            result = adapter.uploadPhoneInfo(activity.phoneInfo);
        } catch (Exception e) {
            // On an exception, result keeps the empty map made above, so the receiver sees an
            // empty map, not an error.
            e.printStackTrace();
        }
        msg.obj = result;
        msg.sendToTarget();
    }
}
