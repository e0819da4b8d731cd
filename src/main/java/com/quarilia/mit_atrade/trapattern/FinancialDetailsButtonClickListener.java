/*
 * On click, checks the owner's rbFinancialDatails radio button and then calls showFragment, so the
 * shown fragment follows the new check state.
 */
package com.quarilia.mit_atrade.trapattern;

import android.view.View;


/**
 * 点击后选中资金明细选项卡的监听器
 */
final class FinancialDetailsButtonClickListener implements View.OnClickListener {
    private final AtyFragmentTransactionMore owner;

    FinancialDetailsButtonClickListener(final AtyFragmentTransactionMore aty) {
        owner = aty;
    }

    @Override
    public final void onClick(final View v) {
        owner.rbFinancialDatails.setChecked(true);
        owner.showFragment();
    }

}
