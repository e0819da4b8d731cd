/*
 * Closes the open bank popup without a choice, so openBankMap and tvOpenBankType keep whatever was
 * picked before.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.view.View;
import android.widget.PopupWindow;

/** 证件信息-开户银行类型主窗口关闭按钮 */
final class SignUpThirdPopupCloseClick implements View.OnClickListener {
    final AtySignUp activity;

    final PopupWindow popup;

    SignUpThirdPopupCloseClick(AtySignUp host, PopupWindow window) {
        activity = host;
        popup = window;
    }

    @Override
    public final void onClick(View v) {
        popup.dismiss();
    }
}
