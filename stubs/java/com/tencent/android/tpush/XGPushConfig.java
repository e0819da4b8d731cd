/*
 * Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), a push service that is not
 * rebuilt: its debug switch, which makes the stand-in log its registrations.
 */
package com.tencent.android.tpush;

import android.content.Context;

public final class XGPushConfig {

    static volatile boolean debug;

    private XGPushConfig() {
    }

    public static void enableDebug(Context context, boolean enabled) {
        debug = enabled;
    }
}
