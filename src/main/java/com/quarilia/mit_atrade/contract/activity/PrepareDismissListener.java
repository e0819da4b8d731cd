/*
 * Dialog button listener that only dismisses the dialog. goodsFlag and the rest of the activity's
 * state stay unchanged, and no ConfirmTask is started.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.content.DialogInterface;

final class PrepareDismissListener implements DialogInterface.OnClickListener {
    final AtySellContractConfirmPrepare activity;

    PrepareDismissListener(AtySellContractConfirmPrepare activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
