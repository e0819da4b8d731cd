/*
 * Positive-button listener for AtyBase.showNotice that only dismisses the dialog and leaves the
 * activity open.
 */
package com.quarilia.mit_atrade.commons.base.activity;

import android.content.DialogInterface;

final class ActivityDismissListener implements DialogInterface.OnClickListener {
    final AtyBase activity;

    ActivityDismissListener(AtyBase base) {
        this.activity = base;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
