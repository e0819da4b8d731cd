/*
 * Dismisses the popup and then finishes the sign-up activity, so cancelling here leaves
 * registration entirely rather than returning to the form.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.view.View;
import android.widget.PopupWindow;

/** 关闭弹窗并结束注册页面 */
final class SignUpPopupCancelClick implements View.OnClickListener {
    final AtySignUp activity;

    final PopupWindow popup;

    SignUpPopupCancelClick(AtySignUp host, PopupWindow window) {
        activity = host;
        popup = window;
    }

    @Override
    public final void onClick(View v) {
        popup.dismiss();
        activity.finish();
    }
}
