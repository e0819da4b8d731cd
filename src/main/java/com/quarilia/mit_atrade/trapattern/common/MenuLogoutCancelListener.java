/*
 * Dismisses the static LogoutDialog.popup if it exists and is showing; otherwise the click does
 * nothing.
 */
package com.quarilia.mit_atrade.trapattern.common;

import android.view.View;

//二级主菜单页面登出取消按钮监听：关闭弹出框
final class MenuLogoutCancelListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        if (LogoutDialog.popup != null && LogoutDialog.popup.isShowing()) {
            LogoutDialog.popup.dismiss();
        }
    }
}
