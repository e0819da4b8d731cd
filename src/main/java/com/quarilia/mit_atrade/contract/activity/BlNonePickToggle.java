/*
 * When checked, hides both the self-pick and agent-pick layouts, unlike BlSelfPickToggle and
 * BlAgentPickToggle, which each show one. Unchecking leaves the layouts as they are.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.view.View;
import android.widget.CompoundButton;

final class BlNonePickToggle implements CompoundButton.OnCheckedChangeListener {
    final AtyBuyContractOpenBL activity;

    BlNonePickToggle(AtyBuyContractOpenBL activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.layoutSelfPick.setVisibility(View.GONE);
            activity.layoutAgentPick.setVisibility(View.GONE);
        }
    }
}
