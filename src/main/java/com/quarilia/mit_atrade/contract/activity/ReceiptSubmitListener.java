/*
 * Confirming the receipt dialog closes it and starts SubmitTask with SETNO, the pay mode, the
 * amount and invoiceFlag.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.content.DialogInterface;

final class ReceiptSubmitListener implements DialogInterface.OnClickListener {
    final AtyBuyContractConfirmReceipt activity;

    ReceiptSubmitListener(AtyBuyContractConfirmReceipt activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        // With rbtnBackNone checked, the amount sent is "0" whatever editPayMoney holds; otherwise
        // it is the trimmed field text, which may be empty.
        String payAmount = activity.rbtnBackNone.isChecked() ? "0" : activity.editPayMoney.getText().toString().trim();
        activity.new SubmitTask().execute(new String[]{activity.receiptMap.get("SETNO"), activity.payAmount, payAmount, activity.invoiceFlag});
    }
}
