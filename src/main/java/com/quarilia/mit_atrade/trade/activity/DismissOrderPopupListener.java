/*
 * Dismisses the order screen's popup window passed in at construction whenever the bound view is
 * clicked.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 关闭订单弹出窗口监听
 */
final class DismissOrderPopupListener implements View.OnClickListener {
    final AtyNewAddOrder order;
    final PopupWindow window;

    DismissOrderPopupListener(AtyNewAddOrder order, PopupWindow window) {
        this.order = order;
        this.window = window;
    }

    @Override
    public final void onClick(View view) {
        this.window.dismiss();
    }
}
