/*
 * Click listener that calls AtyContractAllFrag.onBackPressed, making the tap follow the same path
 * as the system back key.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.view.View;

final class ContractAllBackClick implements View.OnClickListener {
    final AtyContractAllFrag activity;

    ContractAllBackClick(AtyContractAllFrag activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
