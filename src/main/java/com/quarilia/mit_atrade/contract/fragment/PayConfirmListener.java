/*
 * Confirm button of the pay-list dialog. It closes the dialog and starts CancelSubContractTask
 * with the SETNO value of the fragment's selectedMap.
 */
package com.quarilia.mit_atrade.contract.fragment;

import android.content.DialogInterface;

/**
 * FragBuyContractPay - 确认监听器
 */
final class PayConfirmListener implements android.content.DialogInterface.OnClickListener {
    /**
     * 传递上一个类中的字段值
     */
    final FragBuyContractPay contract;

    PayConfirmListener(FragBuyContractPay contract) {
        this.contract = contract;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        String currentSETNO = contract.selectedMap.get("SETNO");
        // selectedMap must be non-null when the dialog is confirmed, or the get call throws
        // NullPointerException.
        contract.new CancelSubContractTask().execute(new String[]{currentSETNO});
    }
}
