/*
 * Click handler that only closes the buy/sell choice popup it was given; the order screen's
 * current selection is left as it was.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.PopupWindow;

final class BuyOrSaleDismissListener implements View.OnClickListener {
    final AtyAddOrder order;
    final PopupWindow popup;

    BuyOrSaleDismissListener(AtyAddOrder activity, PopupWindow popupWindow) {
        order = activity;
        popup = popupWindow;
    }

    @Override
    public final void onClick(View view) {
        popup.dismiss();
    }
}
