/*
 * Negative-button handler of the authorization dialog. It closes the dialog and starts no task,
 * unlike the confirm listener.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.content.DialogInterface;

final class AuthApplyDismissListener implements android.content.DialogInterface.OnClickListener {
    final FragAuthApply fragment;

    AuthApplyDismissListener(FragAuthApply fragauthapply) {
        fragment = fragauthapply;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
