/*
 * Closes the popup on tap. Unlike the date OK listener, it leaves the dismiss listener in place,
 * so that listener still runs.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.PopupWindow;

final class HisOrderPopupCancelListener
        implements View.OnClickListener {
    final AtyMyHisOrder activity;
    final PopupWindow popup;

    HisOrderPopupCancelListener(AtyMyHisOrder activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        popup.dismiss();
    }
}
