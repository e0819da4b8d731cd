/*
 * When checked, shows the agent-pick layout and hides the self-pick layout in
 * AtyBuyContractOpenBL. Unchecking changes nothing here, so the listener of the newly checked
 * button sets the layouts.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.view.View;
import android.widget.CompoundButton;

final class BlAgentPickToggle implements CompoundButton.OnCheckedChangeListener {
    final AtyBuyContractOpenBL activity;

    BlAgentPickToggle(AtyBuyContractOpenBL activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.layoutSelfPick.setVisibility(View.GONE);
            activity.layoutAgentPick.setVisibility(View.VISIBLE);
        }
    }
}
