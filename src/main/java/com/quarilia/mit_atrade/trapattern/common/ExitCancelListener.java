/*
 * Dismisses the static ExitDialog.popup if it exists and is showing; otherwise the click does
 * nothing.
 */
package com.quarilia.mit_atrade.trapattern.common;

import android.view.View;

//退出页面取消按钮监听：关闭弹出框，留在当前页面
final class ExitCancelListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        if (ExitDialog.popup != null && ExitDialog.popup.isShowing()) {
            ExitDialog.popup.dismiss();
        }
    }
}
