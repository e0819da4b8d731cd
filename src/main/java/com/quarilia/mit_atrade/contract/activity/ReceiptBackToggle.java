/*
 * Keeps invoiceFlag in step with one toggle: "2" while it is checked and "1" otherwise.
 * ReceiptSubmitListener sends this flag as the fourth SubmitTask argument.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.widget.CompoundButton;

final class ReceiptBackToggle implements CompoundButton.OnCheckedChangeListener {
    final AtyBuyContractConfirmReceipt activity;

    ReceiptBackToggle(AtyBuyContractConfirmReceipt activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.invoiceFlag = "2";
        } else {
            activity.invoiceFlag = "1";
        }
    }
}
