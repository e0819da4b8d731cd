/*
 * When its button becomes checked, it sets the owner's menuItemId to R.id.sd_menu_item_pay and
 * calls showFragment. An uncheck event is ignored, so switching modes shows only the selected
 * mode's fragment.
 */
package com.quarilia.mit_atrade.trapattern;

import android.widget.CompoundButton;

import com.quarilia.mit_atrade.gp.R;

/**
 * 代缴模式切换监听器
 */
final class PayModeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final AtyFragmentTransactionMore owner;

    PayModeCheckedListener(final AtyFragmentTransactionMore aty) {
        owner = aty;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        if (isChecked) {
            owner.menuItemId = R.id.sd_menu_item_pay;
            owner.showFragment();
        }
    }

}
