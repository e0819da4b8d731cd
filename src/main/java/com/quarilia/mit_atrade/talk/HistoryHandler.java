/*
 * Dispatches messages for the history screen: code 100 carries a row action on to sendReply, and
 * code 200 shows a server timeout notice.
 */
package com.quarilia.mit_atrade.talk;

import android.os.Handler;
import android.os.Message;

final class HistoryHandler extends Handler {
    final TalkHistoryActivity activity;

    HistoryHandler(TalkHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with any other code are ignored.
        switch (msg.what) {
            case 100:
                TalkHistoryActivity.sendReply(activity, msg);
                break;
            case 200:
                // 请求超时
                TalkHistoryActivity.showNotice(activity, "请求失败,服务器响应超时");
                break;
        }
    }
}
