/*
 * Stand-in for the Tencent MTA statistics SDK (com.tencent.stat), a statistics service that is not
 * rebuilt. Events are accepted and record nothing; starting without an app key fails as the SDK
 * would.
 */
package com.tencent.stat;

import android.content.Context;

public final class StatService {

    private StatService() {
    }

    public static void startStatService(Context context, String appKey, String sdkVersion) throws MtaSDkException {
        if (appKey == null || appKey.trim().length() == 0) {
            throw new MtaSDkException("MTA app key is missing");
        }
    }

    public static void trackCustomEvent(Context context, String eventId, String... args) {
        // statistics are not sent anywhere
    }

    public static void e(Context context) {
        // statistics are not sent anywhere
    }
}
