/*
 * A click listener that makes a view act as the back key for AtyContractRefuseFrag by calling its
 * onBackPressed.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.view.View;

final class RefuseFragBackListener implements View.OnClickListener
{
    final AtyContractRefuseFrag frag;

    RefuseFragBackListener(AtyContractRefuseFrag atyRefuseFrag) {
        frag = atyRefuseFrag;
    }

    @Override
    public final void onClick(View view) {
        frag.onBackPressed();
    }
}
