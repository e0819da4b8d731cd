/*
 * Click handler for CrashDialog: a click on the view with id cash_exit ends the process through
 * CrashDialog.exitApp, and clicks on any other view do nothing.
 */
package com.quarilia.mit_atrade.commons.util;

import android.view.View;

import com.quarilia.mit_atrade.gp.R;

final class ExitClickListener implements View.OnClickListener {

    final CrashDialog dialog;

    ExitClickListener(CrashDialog paramConfirmDialog) {
        this.dialog = paramConfirmDialog;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.cash_exit:
                // 退出APP应用
                CrashDialog.exitApp();
                break;
            default:
                break;
        }
    }
}
