/*
 * Confirm button of the transfer dialog. It closes the dialog and starts CancelApplyTask with the
 * SETNO value of the fragment's selectedItem.
 */
package com.quarilia.mit_atrade.contract.fragment;

import android.content.DialogInterface;

/**
 * FragTransferContract - 确认按钮点击事件
 */
final class TransferConfirmListener implements android.content.DialogInterface.OnClickListener {
    /**
     * 传递类中字段值
     */
    final FragTransferContract contract;

    TransferConfirmListener(FragTransferContract contract) {
        this.contract = contract;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // A null selectedItem at this point throws NullPointerException.
        contract.new CancelApplyTask().execute(new String[]{contract.selectedItem.get("SETNO")});
    }
}
