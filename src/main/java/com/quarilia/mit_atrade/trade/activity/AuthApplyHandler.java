package com.quarilia.mit_atrade.trade.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Forwards every message to FragAuthApply.handleMessage on the looper of the thread that
 * created it.
 */
final class AuthApplyHandler extends Handler {
    final FragAuthApply fragment;

    AuthApplyHandler(FragAuthApply fragauthapply) {
        fragment = fragauthapply;
    }

    @Override
    public final void handleMessage(Message message) {
        FragAuthApply.handleMessage(fragment, message);
    }
}
