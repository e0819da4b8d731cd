/*
 * Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), a push service that is not
 * rebuilt. Registration contacts no server: the device gets a token made and kept on the device,
 * and the callback is answered with it on the main thread.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.android.tpush.service.cache.CacheManager;

public final class XGPushManager {

    private XGPushManager() {
    }

    public static void registerPush(Context context, final XGIOperateCallback callback) {
        final String token = CacheManager.getRegisterInfo(context);
        if (XGPushConfig.debug) {
            Log.d("XGPushManager", "registered on the device, token " + token);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(token, 0);
            }
        });
    }
}
