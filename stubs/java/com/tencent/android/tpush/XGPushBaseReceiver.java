/*
 * Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), a push service that is not
 * rebuilt: the app's push receiver, registered in the app's manifest for the FEEDBACK action. The
 * push service (service.XGPushService) broadcasts to the app's package what it did; a shown
 * notification is handed to onNotifactionShowedResult.
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

    /** The FEEDBACK extra telling what the service did; FEEDBACK_SHOWED: a notification was shown. */
    public static final String EXTRA_FEEDBACK = "feedback";
    public static final int FEEDBACK_SHOWED = 4;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_FEEDBACK.equals(intent.getAction()) && intent.getIntExtra(EXTRA_FEEDBACK, 0) == FEEDBACK_SHOWED) {
            onNotifactionShowedResult(context, new XGPushShowedResult(intent));
        }
    }

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt);
}
