/*
 * Sets AtyBidOrder.payMode to "B" when its button becomes checked; unchecking leaves payMode at
 * whatever value was last set.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.widget.CompoundButton;

final class OrderTypeBCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AtyBidOrder activity;

    OrderTypeBCheckListener(AtyBidOrder activity) {
        this.activity = activity;
    }

    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            this.activity.payMode = "B";
        }

    }
}
