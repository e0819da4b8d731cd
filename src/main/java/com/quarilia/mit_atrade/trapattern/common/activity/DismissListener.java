/*
 * Click handler that just dismisses its dialog, whichever button is pressed, and keeps a reference
 * to the owning AtySet.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {

    final AtySet owner;

    DismissListener(final AtySet owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
