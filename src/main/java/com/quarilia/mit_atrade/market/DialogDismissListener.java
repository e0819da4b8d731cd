/*
 * Dialog button handler that dismisses the dialog it is attached to and does nothing else on the
 * click.
 */
package com.quarilia.mit_atrade.market;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {

    final AtyMarket market;

    DialogDismissListener(AtyMarket m) {
        this.market = m;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
