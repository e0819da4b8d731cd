package com.quarilia.mit_atrade.contract.fragment;

import android.content.DialogInterface;

/**
 * FragBuyContractApply - 取消按钮监听器
 */
final class ApplyCancelListener implements DialogInterface.OnClickListener {
    /**
     * 传递内部类中的字段值
     */
    final FragBuyContractApply.PayAmountTask confirmDialog;

    ApplyCancelListener(FragBuyContractApply.PayAmountTask confirmDialog) {
        this.confirmDialog = confirmDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only closes the dialog; no OncePayTask is started and confirmDialog is never read.
        dialog.dismiss();
    }
}
