package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.PopupWindow;

 /**
  * Closes the popup it was built with and changes nothing else.
  */
 class DealOrderDismissClick2 implements View.OnClickListener {
    final AtyDealOrder order;
    final PopupWindow popupWindow;

    DealOrderDismissClick2(AtyDealOrder order, PopupWindow popupWindow) {
        this.order = order;
        this.popupWindow = popupWindow;
    }

    @Override
    public final void onClick(View arg0) {
        this.popupWindow.dismiss();
    }
}
