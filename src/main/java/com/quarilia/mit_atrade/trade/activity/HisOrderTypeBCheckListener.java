/*
 * Sets hangFlag to "B" when this button becomes checked. Unchecking is ignored, so queries send
 * the value of the button checked last.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.widget.CompoundButton;

final class HisOrderTypeBCheckListener
        implements CompoundButton.OnCheckedChangeListener {
    final AtyMyHisOrder activity;

    HisOrderTypeBCheckListener(AtyMyHisOrder activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.hangFlag = "B";
        }
    }
}
