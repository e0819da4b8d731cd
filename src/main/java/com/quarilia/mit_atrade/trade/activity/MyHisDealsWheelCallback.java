/*
 * Change listener for the year, month and day wheels of the history date picker; each change calls
 * AtyMyHisDeals.updateDayWheel with all three wheels and a column index.
 */
package com.quarilia.mit_atrade.trade.activity;

import com.quarilia.mit_atrade.third.wheelview.WheelView;

final class MyHisDealsWheelCallback implements com.quarilia.mit_atrade.third.wheelview.OnWheelChangedListener {
    final AtyMyHisDeals hisDeals;
    final int columnIndex;
    final WheelView dayWheel;
    final WheelView monthWheel;
    final WheelView yearWheel;

    MyHisDealsWheelCallback(AtyMyHisDeals hisDeals, WheelView yearWheel, WheelView monthWheel, WheelView dayWheel, int columnIndex) {
        this.hisDeals = hisDeals;
        this.yearWheel = yearWheel;
        this.monthWheel = monthWheel;
        this.dayWheel = dayWheel;
        this.columnIndex = columnIndex;
    }

    /**
     * onChanged receives no arguments, so the wheels and column index are fixed when the listener
     * is built, and each change passes the same values.
     */
    public final void onChanged() {
        this.hisDeals.updateDayWheel(this.yearWheel, this.monthWheel, this.dayWheel, this.columnIndex);
    }
}
