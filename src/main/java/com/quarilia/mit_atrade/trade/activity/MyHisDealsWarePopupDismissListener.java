/*
 * Closes the popup window it was built with when the bound view is tapped.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.PopupWindow;

final class MyHisDealsWarePopupDismissListener implements View.OnClickListener {
    final AtyMyHisDeals hisDeals;
    /**
     * The popup given at construction; each instance can close only this one window.
     */
    final PopupWindow popupWindow;

    MyHisDealsWarePopupDismissListener(AtyMyHisDeals hisDeals, PopupWindow popupWindow) {
        this.hisDeals = hisDeals;
        this.popupWindow = popupWindow;
    }

    public final void onClick(View view) {
        // Only closes the popup; no selection on AtyMyHisDeals changes.
        this.popupWindow.dismiss();
    }
}
