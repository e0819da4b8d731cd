package com.quarilia.mit_atrade.contract.activity;

import android.view.View;
import android.widget.CompoundButton;

final class ReceiptPayMoneyToggle implements CompoundButton.OnCheckedChangeListener {
    final AtyBuyContractConfirmReceipt activity;

    ReceiptPayMoneyToggle(AtyBuyContractConfirmReceipt activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The amount field is editable only while this toggle is unchecked.
        activity.editPayMoney.setEnabled(!isChecked);
        // Checking clears the pay mode and hides the amount row. Unchecking does not show the row
        // again; the pay-mode toggles do that.
        if (isChecked) {
            activity.payAmount = "";
            activity.llPayMoney.setVisibility(View.GONE);
        }
    }
}
