/*
 * Closes its popup window when the bound view is tapped. Like the cancel listener, it leaves the
 * activity's state untouched.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.PopupWindow;

final class PopupDismissListener implements android.view.View.OnClickListener {
    final AtyAddNewModel model;
    final PopupWindow window;

    PopupDismissListener(AtyAddNewModel atyaddnewmodel, PopupWindow popupwindow) {
        model = atyaddnewmodel;
        window = popupwindow;
    }

    @Override
    public final void onClick(View view) {
        window.dismiss();
    }
}
