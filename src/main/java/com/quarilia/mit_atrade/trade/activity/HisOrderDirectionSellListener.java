/*
 * Sets buyOrSal to "S" when this button becomes checked. Unchecking changes nothing, so the value
 * stays whatever the button checked last wrote.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.widget.CompoundButton;

final class HisOrderDirectionSellListener
        implements CompoundButton.OnCheckedChangeListener {
    final AtyMyHisOrder activity;

    HisOrderDirectionSellListener(AtyMyHisOrder activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.buyOrSal = "S";
        }
    }
}
