/*
 * Forwards every message, unfiltered, to AtySet.onHandleMessage on the handler's thread, which
 * keeps all dispatch in the activity.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.os.Handler;
import android.os.Message;

final class SetHandler extends Handler {
    final AtySet activity;

    SetHandler(AtySet host) {
        activity = host;
    }

    @Override
    public final void handleMessage(Message mgs) {
        activity.onHandleMessage(mgs);
    }
}
