/*
 * Dismisses the popup when tapped. It keeps any dismiss listener set on the popup, whereas the
 * date OK listener clears its own first.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.PopupWindow;

final class HisOrderPopupCloseListener
        implements View.OnClickListener {
    final AtyMyHisOrder activity;
    final PopupWindow popup;

    HisOrderPopupCloseListener(AtyMyHisOrder activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        popup.dismiss();
    }
}
