/*
 * When its button becomes checked, it stores R.id.sd_menu_item_gain in the owner's menuItemId and
 * calls showFragment. Unchecking does nothing, so only the newly selected mode causes a fragment
 * change.
 */
package com.quarilia.mit_atrade.trapattern;

import android.widget.CompoundButton;

import com.quarilia.mit_atrade.gp.R;

/**
 * 代发模式切换监听器
 */
final class GainModeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final AtyFragmentTransactionMore owner;

    GainModeCheckedListener(final AtyFragmentTransactionMore aty) {
        owner = aty;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        if (isChecked) {
            owner.menuItemId = R.id.sd_menu_item_gain;
            owner.showFragment();
        }
    }

}
