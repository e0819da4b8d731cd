/*
 * Shows or hides the overflow layout to match the toggle. Either way it clears editPayMoney and
 * resets payAmount, which holds the chosen pay mode. A mode picked before toggling must therefore
 * be picked again.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.view.View;
import android.widget.CompoundButton;

final class ReceiptOverflowToggle implements CompoundButton.OnCheckedChangeListener {
    final AtyBuyContractConfirmReceipt activity;

    ReceiptOverflowToggle(AtyBuyContractConfirmReceipt activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.layoutShowOverflow.setVisibility(View.VISIBLE);
            activity.editPayMoney.setText("");
            activity.payAmount = "";
        } else {
            activity.layoutShowOverflow.setVisibility(View.GONE);
            activity.editPayMoney.setText("");
            activity.payAmount = "";
        }
    }
}
