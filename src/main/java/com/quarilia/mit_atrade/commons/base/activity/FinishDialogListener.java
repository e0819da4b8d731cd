/*
 * Positive-button listener for AtyBase.showAlertFinish. It dismisses the dialog, then finishes the
 * held activity, because the constructor always sets finish to true.
 */
package com.quarilia.mit_atrade.commons.base.activity;

import android.content.DialogInterface;

final class FinishDialogListener implements DialogInterface.OnClickListener {
    final boolean finish;
    final AtyBase activity;

    FinishDialogListener(AtyBase base) {
        this.finish = true;
        this.activity = base;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (finish) {
            activity.finish();
        }
    }
}
