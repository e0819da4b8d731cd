/*
 * Closes the remark popup on click; the activity reference is kept beside the popup, but dismissal
 * uses only the popup.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.PopupWindow;

 class DealOrderRemarkDismissClick implements View.OnClickListener {
    final AtyDealOrder order;
    final PopupWindow popupWindow;

    DealOrderRemarkDismissClick(AtyDealOrder order, PopupWindow popupWindow) {
        this.order = order;
        this.popupWindow = popupWindow;
    }

    @Override
    public final void onClick(View arg0) {
        this.popupWindow.dismiss();
    }
}
