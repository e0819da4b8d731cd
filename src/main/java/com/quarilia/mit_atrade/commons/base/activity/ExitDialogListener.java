/*
 * Positive-button listener for AtyBase.showAlertExit. It dismisses the dialog and finishes the
 * stored context, which must be an Activity or the cast throws ClassCastException.
 */
package com.quarilia.mit_atrade.commons.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {

    final Context context;
    final AtyBase activity;

    ExitDialogListener(AtyBase base, Context context) {
        this.activity = base;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ((Activity) context).finish();
    }
}
