/*
 * A checked-change listener that selects money mode "2" in AtyContractTransfer. Apart from the
 * stored value it matches the mode "1" listener, clearing and enabling the amount text and showing
 * llMoney.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.view.View;
import android.widget.CompoundButton;

final class TransferPriceModeTwoListener implements CompoundButton.OnCheckedChangeListener {
    final AtyContractTransfer transfer;

    TransferPriceModeTwoListener(AtyContractTransfer atyTransfer) {
        transfer = atyTransfer;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        // Nothing happens on uncheck, so the mode stays "2" until another mode listener's button
        // is checked.
        if (flag) {
            transfer.setMoneyValue = "2";
            transfer.tvCurrentSetMoney.setText("");
            transfer.tvCurrentSetMoney.setEnabled(true);
            transfer.llMoney.setVisibility(View.VISIBLE);
        }
    }
}
