/*
 * Checks the owner's rbFinancialDatails radio button on any click of the bound view, then has the
 * owner refresh its content through showFragment.
 */
package com.quarilia.mit_atrade.trapattern;

import android.view.View;


/**
 * 资金明细选项卡监听器
 */
final class FinancialDetailsTabClickListener implements View.OnClickListener {
    private final AtyFragmentTransactionMore owner;

    FinancialDetailsTabClickListener(final AtyFragmentTransactionMore aty) {
        owner = aty;
    }

    @Override
    public final void onClick(final View v) {
        owner.rbFinancialDatails.setChecked(true);
        owner.showFragment();
    }

}
