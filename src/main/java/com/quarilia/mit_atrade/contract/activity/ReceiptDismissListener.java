/*
 * Dialog button listener on the receipt confirm screen that only dismisses the dialog, so no
 * SubmitTask is started.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.content.DialogInterface;

final class ReceiptDismissListener implements DialogInterface.OnClickListener {
    final AtyBuyContractConfirmReceipt activity;

    ReceiptDismissListener(AtyBuyContractConfirmReceipt activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
