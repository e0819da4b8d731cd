/*
 * Click listener that only closes the popup window it was built with. No form value or view is
 * changed here.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.PopupWindow;

final class PopupDismissClickListener implements View.OnClickListener {
    PopupDismissClickListener(AtyNewAddOrder outer, PopupWindow popupWindow) {
        this.outer = outer;
        this.popupWindow = popupWindow;
    }

    final PopupWindow popupWindow;
    final AtyNewAddOrder outer;

    @Override
    public void onClick(View view) {
        popupWindow.dismiss();
    }
}
