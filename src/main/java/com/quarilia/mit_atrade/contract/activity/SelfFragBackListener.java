/*
 * A click listener that calls AtyContractSelfFrag.onBackPressed, so the view it is set on behaves
 * like the back key.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.view.View;

final class SelfFragBackListener implements View.OnClickListener {
    final AtyContractSelfFrag frag;

    SelfFragBackListener(AtyContractSelfFrag atySelfFrag) {
        frag = atySelfFrag;
    }

    @Override
    public final void onClick(View view) {
        frag.onBackPressed();
    }
}
