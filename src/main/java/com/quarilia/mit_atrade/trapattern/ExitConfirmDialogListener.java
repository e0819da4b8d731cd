/*
 * Handles a dialog button by dismissing the dialog, clearing the static pwdInput field shared
 * through AtyFragmentTransactionMore, and then finishing the owning activity.
 */
package com.quarilia.mit_atrade.trapattern;

import android.content.DialogInterface;

/**
 * 对话框按钮监听器：清空密码输入并关闭页面
 */
final class ExitConfirmDialogListener implements DialogInterface.OnClickListener {
    private final AtyFragmentTransactionMore owner;

    ExitConfirmDialogListener(final AtyFragmentTransactionMore aty) {
        owner = aty;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        AtyFragmentTransactionMore.pwdInput.setText("");
        owner.finish();
    }

}
