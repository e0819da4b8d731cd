/*
 * Closes the PopupWindow it was built with on any click; the AtyAddNewModel reference is only
 * kept, and the click does nothing with it.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.PopupWindow;

final class AddModelPopupDismissListener implements View.OnClickListener {
    final AtyAddNewModel model;
    final PopupWindow popupWindow;

    AddModelPopupDismissListener(AtyAddNewModel model, PopupWindow popupWindow) {
        this.model = model;
        this.popupWindow = popupWindow;
    }

    public final void onClick(View view) {
        this.popupWindow.dismiss();
    }
}
