/*
 * Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), a push service that is not
 * rebuilt: the SDK's service on the device. A message the push server sends reaches it as the
 * start intent (msg_id, title, content, activity, notificationActionType); it shows the
 * notification in the status bar and, as the SDK does, broadcasts FEEDBACK with what it showed to
 * the app's package, where the manifest-registered XGPushBaseReceiver gets it.
 */
package com.tencent.android.tpush.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.tencent.android.tpush.XGPushBaseReceiver;

public class XGPushService extends Service {

    private static final String CHANNEL = "xg_push";

    @Override
    public int onStartCommand(Intent push, int flags, int startId) {
        if (push != null && push.hasExtra("msg_id")) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL, "推送", NotificationManager.IMPORTANCE_DEFAULT));
                builder = new Notification.Builder(this, CHANNEL);
            } else {
                builder = new Notification.Builder(this);
            }
            manager.notify((int) push.getLongExtra("msg_id", 0), builder.setSmallIcon(getApplicationInfo().icon)
                    .setContentTitle(push.getStringExtra("title")).setContentText(push.getStringExtra("content")).build());
            Intent shown = new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(getPackageName());
            shown.putExtras(push);
            shown.putExtra(XGPushBaseReceiver.EXTRA_FEEDBACK, XGPushBaseReceiver.FEEDBACK_SHOWED);
            sendBroadcast(shown);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
