/*
 * Checking selects pay mode "1". It stores the mode in payAmount, which ReceiptSubmitListener
 * sends second, then shows the amount row and shows and enables the amount field. Unchecking
 * leaves everything for the next toggle.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.view.View;
import android.widget.CompoundButton;

final class ReceiptPayModeOneToggle implements CompoundButton.OnCheckedChangeListener {
    final AtyBuyContractConfirmReceipt activity;

    ReceiptPayModeOneToggle(AtyBuyContractConfirmReceipt activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.payAmount = "1";
            activity.llPayMoney.setVisibility(View.VISIBLE);
            activity.editPayMoney.setVisibility(View.VISIBLE);
            activity.editPayMoney.setEnabled(true);
        }
    }
}
