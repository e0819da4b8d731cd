/*
 * When checked, shows the self-pick layout and hides the agent-pick layout, the reverse of
 * BlAgentPickToggle. Unchecking does nothing, so the layouts stay until another pick toggle is
 * checked.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.view.View;
import android.widget.CompoundButton;

final class BlSelfPickToggle implements CompoundButton.OnCheckedChangeListener {
    final AtyBuyContractOpenBL activity;

    BlSelfPickToggle(AtyBuyContractOpenBL activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.layoutSelfPick.setVisibility(View.VISIBLE);
            activity.layoutAgentPick.setVisibility(View.GONE);
        }
    }
}
