/*
 * Closes its popup window when the cancel view is tapped. It changes nothing on the activity.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.PopupWindow;

final class PopupCancelListener implements android.view.View.OnClickListener {
    final AtyAddNewModel model;
    final PopupWindow window;

    PopupCancelListener(AtyAddNewModel atyaddnewmodel, PopupWindow popupwindow) {
        model = atyaddnewmodel;
        window = popupwindow;
    }

    @Override
    public final void onClick(View view) {
        window.dismiss();
    }
}
