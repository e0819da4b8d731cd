/*
 * Manages one shared LoadingDialog across the app. The show methods create and show a new dialog
 * only when none is visible, so repeated calls while it is showing do not stack dialogs, and
 * dismissProgress hides it. Each dialog can be cancelled with back or a touch outside.
 */
package com.quarilia.mit_atrade.commons.util;

import android.content.Context;

import com.quarilia.mit_atrade.commons.widget.dialog.LoadingDialog;
import com.quarilia.mit_atrade.gp.R;

/**
 * 进度条工具类 <br/>
 */

public final class ProgressDialogUtils {

    /**
     * Static, so it keeps the last dialog, and through it its Context, until the next one replaces
     * it.
     */
    private static LoadingDialog progressDialog;

    public static void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    public static void showProgress(Context mContext) {
        if (progressDialog == null || !progressDialog.isShowing()) {
            // A new dialog is built each time, bound to the Context of this call rather than to
            // the one used earlier.
            progressDialog = new LoadingDialog(mContext, R.style.CommonProgressDialog);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.show();
        }
    }

    public static void showProgressStyled(Context mContext, String msg) {
        if (progressDialog == null || !progressDialog.isShowing()) {
            // Blank text after trimming falls back to the styled constructor with no message;
            // otherwise the message constructor is used.
            if ("".equals(msg.trim())) {
                progressDialog = new LoadingDialog(mContext, R.style.CommonProgressDialog);
            } else {
                progressDialog = new LoadingDialog(mContext, msg);
            }
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.show();
        }
    }

}
