/*
 * On confirmation it dismisses the dialog, builds an ExitHelper for the owning AtySet, runs its
 * exit with owner.exitData and then finishes the activity.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.content.DialogInterface;

import com.quarilia.mit_atrade.commons.util.ExitHelper;

final class ExitConfirmListener implements DialogInterface.OnClickListener {

    final AtySet owner;

    ExitConfirmListener(final AtySet owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Each click stores a new helper in owner.exitHelper, replacing any earlier one.
        owner.exitHelper = new ExitHelper(owner);
        owner.exitHelper.exit(owner.exitData);
        owner.finish();
    }
}
