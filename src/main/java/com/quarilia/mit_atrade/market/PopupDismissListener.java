/*
 * Click handler that dismisses the popup window it was built with; the ware info screen it also
 * holds plays no part in the click.
 */
package com.quarilia.mit_atrade.market;

import android.view.View;
import android.widget.PopupWindow;

final class PopupDismissListener implements View.OnClickListener {
    final AtyMarketWareInfo info;
    final PopupWindow popup;
    PopupDismissListener(AtyMarketWareInfo i, PopupWindow p) {
        this.info = i;
        this.popup = p;
    }

    @Override
    public final void onClick(View v) {
        popup.dismiss();
    }
}
