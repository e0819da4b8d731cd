/*
 * A checked-change listener for AtyContractTransfer that, when checked, sets setMoneyValue to "0",
 * fixes the amount text at "0", disables it and hides llMoney. Mode "0" also stops
 * TransferPriceTextWatcher from rewriting the amount.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.view.View;
import android.widget.CompoundButton;

final class TransferNoMoneyCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AtyContractTransfer transfer;

    TransferNoMoneyCheckListener(AtyContractTransfer atyTransfer) {
        transfer = atyTransfer;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        // Unchecking does nothing; the mode "1" and "2" listeners restore the amount field when
        // their button becomes checked.
        if (flag) {
            transfer.setMoneyValue = "0";
            transfer.tvCurrentSetMoney.setText("0");
            transfer.tvCurrentSetMoney.setEnabled(false);
            transfer.llMoney.setVisibility(View.GONE);
        }
    }
}
