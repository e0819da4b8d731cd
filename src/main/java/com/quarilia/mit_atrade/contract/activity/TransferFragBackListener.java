/*
 * A click listener that routes a click to AtyContractTransferFrag.onBackPressed, so the view it is
 * set on acts as the back key.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.view.View;

final class TransferFragBackListener implements View.OnClickListener {
    final AtyContractTransferFrag frag;

    TransferFragBackListener(AtyContractTransferFrag atyTransferFrag) {
        frag = atyTransferFrag;
    }

    @Override
    public final void onClick(View view) {
        frag.onBackPressed();
    }
}
