/*
 * Copies the switch state into the activity's defaultFlag on every change, "1" when on and "0"
 * when off, so the flag always matches the latest toggle.
 */
package com.quarilia.mit_atrade.invoice;

import android.widget.CompoundButton;

/**
 * 是否默认发票信息：打开为"1"，关闭为"0"
 */
final class InvoiceSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final AtyInvoiceAddAdr activity;

    InvoiceSwitchListener(AtyInvoiceAddAdr activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.defaultFlag = isChecked ? "1" : "0";
    }
}
