/*
 * Closes the settlement bank popup without a pick, so bankTypeMap and the shown bank name keep
 * their previous values.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.view.View;
import android.widget.PopupWindow;

/** 证件信息-银行类型主窗口关闭按钮 */
final class SignUpFirstPopupCloseClick implements View.OnClickListener {
    final AtySignUp activity;

    final PopupWindow popup;

    SignUpFirstPopupCloseClick(AtySignUp host, PopupWindow window) {
        activity = host;
        popup = window;
    }

    @Override
    public final void onClick(View v) {
        popup.dismiss();
    }
}
