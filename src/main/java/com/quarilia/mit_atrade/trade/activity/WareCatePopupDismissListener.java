/*
 * Closes the supplied popup window when the bound view is clicked; the order screen reference is
 * kept but not used.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 弹出窗口关闭监听
 */
final class WareCatePopupDismissListener implements View.OnClickListener {
    final AtyNewAddOrder order;
    final PopupWindow window;

    WareCatePopupDismissListener(AtyNewAddOrder order, PopupWindow window) {
        this.order = order;
        this.window = window;
    }

    @Override
    public final void onClick(View view) {
        window.dismiss();
    }
}
