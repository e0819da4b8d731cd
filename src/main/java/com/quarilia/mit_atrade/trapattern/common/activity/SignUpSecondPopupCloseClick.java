/*
 * Closes the certificate type popup without a choice, leaving certificateTypeMap as it was, so the
 * number field check still applies.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.view.View;
import android.widget.PopupWindow;

/** 证件信息-证件类型窗口关闭按钮 */
final class SignUpSecondPopupCloseClick implements View.OnClickListener {
    final AtySignUp activity;

    final PopupWindow popup;

    SignUpSecondPopupCloseClick(AtySignUp host, PopupWindow window) {
        activity = host;
        popup = window;
    }

    @Override
    public final void onClick(View v) {
        popup.dismiss();
    }
}
