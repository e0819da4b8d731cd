/*
 * Positive dialog action on the sell confirm-prepare screen. It closes the dialog and starts the
 * activity's ConfirmTask with SETNO from contractInfo, goodsFlag and pickingData, all read at the
 * moment of the click.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.content.DialogInterface;

final class PrepareConfirmListener implements DialogInterface.OnClickListener {
    final AtySellContractConfirmPrepare activity;

    PrepareConfirmListener(AtySellContractConfirmPrepare activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        // With goodsFlag "0", ConfirmTask gets three arguments. Any other value adds the prepare
        // number from etPrepareNum as a fourth.
        if ("0".equals(activity.goodsFlag)) {
            activity.new ConfirmTask()
                    .execute(new String[]{activity.contractInfo.get("SETNO"), activity.goodsFlag, activity.pickingData});
        } else {
            // The prepare number is passed exactly as typed, without trimming, and may be empty.
            activity.new ConfirmTask()
                    .execute(new String[]{activity.contractInfo.get("SETNO"), activity.goodsFlag, activity.pickingData, activity.etPrepareNum.getText().toString()});
        }
    }
}
