/*
 * Closes the given popup window when its view is clicked; the activity reference is held alongside
 * it, but dismissal uses only the popup.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.PopupWindow;

 class AddModelDismissClick implements View.OnClickListener {
    final AtyAddNewModel model;
    final PopupWindow popupWindow;

    AddModelDismissClick(AtyAddNewModel atyAddNewModel, PopupWindow popupWindow) {
        this.model = atyAddNewModel;
        this.popupWindow = popupWindow;
    }

    public final void onClick(View v) {
        this.popupWindow.dismiss();
    }
}
