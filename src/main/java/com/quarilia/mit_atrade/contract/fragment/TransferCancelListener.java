/*
 * Dialog button handler for the transfer screen that only closes its dialog, so no CancelApplyTask
 * is started.
 */
package com.quarilia.mit_atrade.contract.fragment;

import android.content.DialogInterface;

/**
 * FragTransferContract - 取消按钮点击事件
 */
final class TransferCancelListener implements android.content.DialogInterface.OnClickListener {
    /**
     * 传递类中字段值
     */
    final FragTransferContract contract;

    TransferCancelListener(FragTransferContract contract) {
        this.contract = contract;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
