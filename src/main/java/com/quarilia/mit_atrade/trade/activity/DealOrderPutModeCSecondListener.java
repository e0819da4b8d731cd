/*
 * A second button mapped to the same "C" guarantee type: checking it sets
 * AtyDealOrder.guaranteeType to "C", and unchecking changes nothing.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.widget.CompoundButton;

final class DealOrderPutModeCSecondListener implements CompoundButton.OnCheckedChangeListener {
    final AtyDealOrder dealOrder;

    DealOrderPutModeCSecondListener(AtyDealOrder dealOrder) {
        this.dealOrder = dealOrder;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.dealOrder.guaranteeType = "C";
        }
    }
}
