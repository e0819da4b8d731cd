/*
 * Sets AtyMyHisDeals.buySellFlag to "S" when its button becomes checked; unchecking leaves the
 * value that the history queries send unchanged.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.widget.CompoundButton;

final class MyHisDealsSellCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AtyMyHisDeals hisDeals;

    MyHisDealsSellCheckListener(AtyMyHisDeals hisDeals) {
        this.hisDeals = hisDeals;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.hisDeals.buySellFlag = "S";
        }
    }
}
