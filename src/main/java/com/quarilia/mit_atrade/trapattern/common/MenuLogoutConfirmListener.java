/*
 * Handles the logout confirm button on the menu page. While LogoutDialog's popup is showing, a
 * click starts the server logout task or reuses the existing one.
 */
package com.quarilia.mit_atrade.trapattern.common;

import android.view.View;

final class MenuLogoutConfirmListener implements View.OnClickListener {
    //二级主菜单页面登出确定按钮监听
    MenuLogoutConfirmListener() { }

    @Override
    public final void onClick(View v) {
        if (LogoutDialog.popup != null && LogoutDialog.popup.isShowing()) {
            LogoutDialog.startLogoutTask();
        }
    }
}
