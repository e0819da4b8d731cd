package com.quarilia.mit_atrade.invoice;

import android.widget.CompoundButton;

/**
 * 发票类型选择：选中个人时类型为"0"
 */
final class InvoiceTypeZeroListener implements CompoundButton.OnCheckedChangeListener {
    final AtyInvoiceAddAdr activity;

    InvoiceTypeZeroListener(AtyInvoiceAddAdr activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a check sets the type; the other radio button sets its own type when checked.
        if (isChecked) {
            activity.rtype = "0";
        }
    }
}
