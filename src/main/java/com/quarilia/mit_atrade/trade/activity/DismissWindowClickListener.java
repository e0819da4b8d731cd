/*
 * Closes the supplied popup window on click, ignoring the clicked view and the stored order
 * screen.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 关闭窗口点击监听
 */
final class DismissWindowClickListener implements View.OnClickListener {
    final AtyNewAddOrder order;
    final PopupWindow window;

    DismissWindowClickListener(AtyNewAddOrder order, PopupWindow window) {
        this.order = order;
        this.window = window;
    }

    @Override public void onClick(View view) {
        this.window.dismiss();
    }
}
