/*
 * Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), a push service that is not
 * rebuilt: the notification the push service has shown, as XGPushBaseReceiver hands it to the app.
 */
package com.tencent.android.tpush;

import android.content.Intent;

public final class XGPushShowedResult {

    private final long msgId;
    private final String title;
    private final String content;
    private final String activity;
    private final int notificationActionType;

    /** Read from the service's FEEDBACK broadcast (the extras of XGPushService's push). */
    XGPushShowedResult(Intent intent) {
        msgId = intent.getLongExtra("msg_id", 0);
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        activity = intent.getStringExtra("activity");
        notificationActionType = intent.getIntExtra("notificationActionType", 0);
    }

    public long getMsgId() {
        return msgId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getActivity() {
        return activity;
    }

    public int getNotificationActionType() {
        return notificationActionType;
    }
}
