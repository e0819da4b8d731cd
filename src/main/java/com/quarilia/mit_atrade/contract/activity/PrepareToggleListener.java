/*
 * Checking sets goodsFlag to "1" and swaps the picking list and its header for the prepare-number
 * row. PrepareConfirmListener then sends the etPrepareNum text to ConfirmTask. Unchecking resets
 * nothing here.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.view.View;
import android.widget.CompoundButton;

final class PrepareToggleListener implements CompoundButton.OnCheckedChangeListener {
    final AtySellContractConfirmPrepare activity;

    PrepareToggleListener(AtySellContractConfirmPrepare activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.goodsFlag = "1";
            activity.lvPicking.setVisibility(View.GONE);
            activity.layoutListHeader.setVisibility(View.GONE);
            activity.llPrepareNum.setVisibility(View.VISIBLE);
        }
    }
}
