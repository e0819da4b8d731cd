/*
 * Closes the given popup window when clicked; the order reference is kept but not read here.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 取消弹出窗口点击监听
 */
final class CancelPopupClickListener implements View.OnClickListener {
    final AtyNewAddOrder order;
    final PopupWindow window;

    CancelPopupClickListener(AtyNewAddOrder order, PopupWindow window) {
        this.order = order;
        this.window = window;
    }

    @Override
    public final void onClick(View view) {
        window.dismiss();
    }
}
