/*
 * Confirm button of the refuse dialog. It closes the dialog and starts ConfirmTask with the SETNO
 * value of the fragment's data map.
 */
package com.quarilia.mit_atrade.contract.fragment;

import android.content.DialogInterface;

/**
 * FragRefuseContract - 确认监听器
 */
final class RefuseConfirmListener implements DialogInterface.OnClickListener {
    /**
     * 传递上一个类中的字段值
     */
    final FragRefuseContract contract;

    RefuseConfirmListener(FragRefuseContract contract) {
        this.contract = contract;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        String actId = contract.data.get("SETNO");
        // data must be non-null when the dialog is confirmed, or the get call throws
        // NullPointerException.
        contract.new ConfirmTask().execute(new String[]{actId});
    }
}
