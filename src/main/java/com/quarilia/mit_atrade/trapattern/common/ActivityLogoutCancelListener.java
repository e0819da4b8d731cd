/*
 * Dismisses the static LogoutDialog.popup if it exists and is showing; otherwise the click does
 * nothing.
 */
package com.quarilia.mit_atrade.trapattern.common;

import android.view.View;

//登出页面取消按钮监听：关闭弹出框
final class ActivityLogoutCancelListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        if (LogoutDialog.popup != null && LogoutDialog.popup.isShowing()) {
            LogoutDialog.popup.dismiss();
        }
    }
}
