/*
 * Declines the update offer: the dialog is dismissed and nothing else happens, so the login screen
 * stays as it was.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.content.DialogInterface;

/** 点击不更新，关闭对话框 */
final class LoginUpdateCancelClick implements DialogInterface.OnClickListener {
    final AtyLogin activity;

    LoginUpdateCancelClick(AtyLogin host) {
        activity = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
