/*
 * Sets AtyMyHisDeals.buySellFlag to "B" when its button becomes checked; both history queries in
 * MyHisDealsRefreshListener send that flag.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.widget.CompoundButton;

final class MyHisDealsBuyCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AtyMyHisDeals hisDeals;

    MyHisDealsBuyCheckListener(AtyMyHisDeals hisDeals) {
        this.hisDeals = hisDeals;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.hisDeals.buySellFlag = "B";
        }
    }
}
