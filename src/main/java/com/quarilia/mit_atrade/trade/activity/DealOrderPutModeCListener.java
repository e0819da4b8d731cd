/*
 * When its button becomes checked, sets AtyDealOrder.guaranteeType to "C", which
 * DealOrderSubmitRunnable sends as PUTMODE; unchecking leaves the value alone.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.widget.CompoundButton;

final class DealOrderPutModeCListener implements CompoundButton.OnCheckedChangeListener {
    final AtyDealOrder dealOrder;

    DealOrderPutModeCListener(AtyDealOrder dealOrder) {
        this.dealOrder = dealOrder;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.dealOrder.guaranteeType = "C";
        }
    }
}
