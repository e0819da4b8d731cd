/*
 * Confirm button of the payment dialog. It closes the dialog, then starts a OncePayTask on the
 * outer FragBuyContractApply, passing that fragment's WSETNO entry and truePrice.
 */
package com.quarilia.mit_atrade.contract.fragment;

import android.content.DialogInterface;

/**
 * FragBuyContractApply - 确认按钮监听器
 */
final class ApplyConfirmListener implements
        DialogInterface.OnClickListener {
    /**
     * 传递内部类中的字段值
     */
    final FragBuyContractApply.PayAmountTask confirmDialog;

    ApplyConfirmListener(FragBuyContractApply.PayAmountTask confirmDialog) {
        this.confirmDialog = confirmDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        String wsetno = confirmDialog.outer.contractMap
                .get("WSETNO");
        // Argument order matters: the WSETNO value goes first and truePrice second.
        confirmDialog.outer.new OncePayTask().execute(new String[]{wsetno,
                confirmDialog.outer.truePrice});
    }
}
