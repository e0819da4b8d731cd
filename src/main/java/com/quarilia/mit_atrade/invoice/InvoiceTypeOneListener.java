/*
 * Sets the activity's rtype to "1" only when its button becomes checked. Unchecking does nothing,
 * leaving InvoiceTypeZeroListener to set "0" when the other button is checked.
 */
package com.quarilia.mit_atrade.invoice;

import android.widget.CompoundButton;

/**
 * 发票类型选择：选中公司时类型为"1"
 */
final class InvoiceTypeOneListener implements CompoundButton.OnCheckedChangeListener {
    final AtyInvoiceAddAdr activity;

    InvoiceTypeOneListener(AtyInvoiceAddAdr activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.rtype = "1";
        }
    }
}
