/*
 * Sets AtyBidOrder.payMode to "C" when its button becomes checked; unchecking does nothing, so the
 * last checked button's value stays.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.widget.CompoundButton;

final class OrderTypeCCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AtyBidOrder activity;

    OrderTypeCCheckListener(AtyBidOrder activity) {
        this.activity = activity;
    }

    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            this.activity.payMode = "C";
        }

    }
}
