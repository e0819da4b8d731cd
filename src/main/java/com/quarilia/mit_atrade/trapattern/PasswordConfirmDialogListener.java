/*
 * Handles confirmation of the password dialog. It reads the static pwdInput text, trims it and
 * stores it in the owner's pendingCode. An empty result only shows a prompt toast. Otherwise it
 * hides the keyboard, calls the owner's 撤销委托 and dismisses the dialog.
 */
package com.quarilia.mit_atrade.trapattern;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * 输入密码确认对话框监听器
 */
final class PasswordConfirmDialogListener implements DialogInterface.OnClickListener {
    private final AtyFragmentTransactionMore owner;

    PasswordConfirmDialogListener(final AtyFragmentTransactionMore aty) {
        owner = aty;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        owner.pendingCode = AtyFragmentTransactionMore.pwdInput.getText().toString().trim();
        // Blank or whitespace-only input stops here with pendingCode as the empty string, so 撤销委托
        // is not called and the dialog is not dismissed by this code.
        if (owner.pendingCode.equals("")) {
            Toast.makeText(owner, "请输入密码", Toast.LENGTH_SHORT).show();
        } else {
            InputMethodManager imm = (InputMethodManager) AtyFragmentTransactionMore.pwdInput.getContext()
                                                                  .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(AtyFragmentTransactionMore.pwdInput.getApplicationWindowToken(), 0);
            }
            // pendingCode is assigned before this call, so the owner holds the trimmed password by
            // the time 撤销委托 runs.
            owner.撤销委托();
            dialog.dismiss();
        }
    }

}
