/*
 * Copies the bind-mobile checkbox state into the activity's checked flag on every change, so code
 * reading checked sees the latest state.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.widget.CompoundButton;

/** 绑定手机-勾选状态监听 */
final class BindMobileCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AtyBindMobile activity;

    BindMobileCheckListener(AtyBindMobile host) {
        activity = host;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.checked = isChecked;
    }
}
