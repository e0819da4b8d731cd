/*
 * Ignores every focus change; attaching it gives a field a focus listener that does nothing.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.view.View;

/** 空的获焦点监听 */
final class SignUpEmptyFocusListener implements View.OnFocusChangeListener {
    final AtySignUp activity;

    SignUpEmptyFocusListener(AtySignUp host) {
        activity = host;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {}
}
