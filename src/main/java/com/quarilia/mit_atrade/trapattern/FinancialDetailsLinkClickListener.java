/*
 * On click, checks rbFinancialDatails on the owning activity, then calls its showFragment, in that
 * order, the same steps as the other financial-details listeners.
 */
package com.quarilia.mit_atrade.trapattern;

import android.view.View;


/**
 * 点击后选中资金明细选项卡的监听器
 */
final class FinancialDetailsLinkClickListener implements View.OnClickListener {
    private final AtyFragmentTransactionMore owner;

    FinancialDetailsLinkClickListener(final AtyFragmentTransactionMore aty) {
        owner = aty;
    }

    @Override
    public final void onClick(final View v) {
        owner.rbFinancialDatails.setChecked(true);
        owner.showFragment();
    }

}
