/*
 * Checking selects pay mode "2" in payAmount, the value ReceiptSubmitListener sends as its second
 * argument. It also makes the amount row and field visible and editable, as
 * ReceiptPayModeOneToggle does for mode "1".
 */
package com.quarilia.mit_atrade.contract.activity;

import android.view.View;
import android.widget.CompoundButton;

final class ReceiptPayModeTwoToggle implements CompoundButton.OnCheckedChangeListener {
    final AtyBuyContractConfirmReceipt activity;

    ReceiptPayModeTwoToggle(AtyBuyContractConfirmReceipt activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.payAmount = "2";
            activity.llPayMoney.setVisibility(View.VISIBLE);
            activity.editPayMoney.setVisibility(View.VISIBLE);
            activity.editPayMoney.setEnabled(true);
        }
    }
}
