/*
 * Dismisses the given popup window on click; the stored order is not used by this handler.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 关闭弹出窗口点击监听
 */
final class CloseModelPopupClickListener implements View.OnClickListener {
    final AtyNewAddOrder order;
    final PopupWindow window;

    CloseModelPopupClickListener(AtyNewAddOrder order, PopupWindow window) {
        this.order = order;
        this.window = window;
    }

    @Override
    public final void onClick(View view) {
        window.dismiss();
    }
}
