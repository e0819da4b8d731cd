/*
 * Dismisses the bid popup on click without submitting anything; the activity field is stored but
 * plays no part in the dismissal.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.PopupWindow;

class BidOrderDismissClick implements View.OnClickListener {
    final AtyBidOrder bidOrder;
    final PopupWindow popupWindow;

    BidOrderDismissClick(AtyBidOrder bidOrder, PopupWindow popupWindow) {
        this.bidOrder = bidOrder;
        this.popupWindow = popupWindow;
    }

    public final void onClick(View v) {
        this.popupWindow.dismiss();
    }
}
