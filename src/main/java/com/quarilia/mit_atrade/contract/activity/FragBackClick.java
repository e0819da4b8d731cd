/*
 * Click listener that calls AtyBuyContractFrag.onBackPressed, routing the tap through the same
 * back handling as the device key.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.view.View;

final class FragBackClick implements View.OnClickListener {
    final AtyBuyContractFrag activity;

    FragBackClick(AtyBuyContractFrag activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
