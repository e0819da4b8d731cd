/*
 * Click listener whose only effect is dismissing the popup window passed at construction; form
 * values and views are left untouched.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.PopupWindow;

final class PopupCloseClickListener implements View.OnClickListener {
    PopupCloseClickListener(AtyNewAddOrder outer, PopupWindow popupWindow) {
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
