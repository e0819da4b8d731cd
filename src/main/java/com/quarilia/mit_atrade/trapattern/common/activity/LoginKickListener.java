/*
 * Reacts to state errors from ResponseHandler; only code 102 calls the activity's onKickedOffline,
 * and every other code and the message text are ignored.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import com.quarilia.mit_atrade.commons.util.ResponseHandler;

/** 状态码为102时通知登录页面 */
final class LoginKickListener implements ResponseHandler.StateCallback {
    final AtyLogin activity;

    LoginKickListener(AtyLogin host) {
        activity = host;
    }

    @Override
    public final void onStateError(int resultCode, String resultMsg) {
        if (resultCode == 102) {
            activity.onKickedOffline();
        }
    }
}
