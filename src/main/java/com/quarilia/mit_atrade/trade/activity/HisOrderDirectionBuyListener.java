/*
 * Sets the activity's buyOrSal to "B" when this button becomes checked. The uncheck event is
 * ignored, so buyOrSal keeps the value set by the button checked last.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.widget.CompoundButton;

final class HisOrderDirectionBuyListener
        implements CompoundButton.OnCheckedChangeListener {
    final AtyMyHisOrder activity;

    HisOrderDirectionBuyListener(AtyMyHisOrder activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.buyOrSal = "B";
        }
    }
}
