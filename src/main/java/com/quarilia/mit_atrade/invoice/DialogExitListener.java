/*
 * Closes the dialog, then finishes the AtyInvoiceAddAdr it was built with, so confirming leaves
 * the edit screen.
 */
package com.quarilia.mit_atrade.invoice;

import android.content.DialogInterface;

/**
 * 操作成功提示的确定按钮：关闭提示并退出编辑页面
 */
final class DialogExitListener implements DialogInterface.OnClickListener {
    final AtyInvoiceAddAdr activity;

    DialogExitListener(AtyInvoiceAddAdr activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
