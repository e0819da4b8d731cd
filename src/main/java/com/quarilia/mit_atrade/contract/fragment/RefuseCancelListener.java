package com.quarilia.mit_atrade.contract.fragment;

import android.content.DialogInterface;

/**
 * FragRefuseContract - 取消监听器
 */
final class RefuseCancelListener implements DialogInterface.OnClickListener {
    /**
     * 传递上一个类中的字段值
     */
    final FragRefuseContract contract;

    RefuseCancelListener(FragRefuseContract contract) {
        this.contract = contract;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only closes the dialog; ConfirmTask is not started and contract is never read.
        dialog.dismiss();
    }
}
