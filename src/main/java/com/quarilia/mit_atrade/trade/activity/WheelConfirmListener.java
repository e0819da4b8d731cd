/*
 * Wheel change listener that holds the year, month and day wheels and the property being edited.
 * Every change notification passes all four to the activity's updateDayWheel. It writes no form
 * value itself and keeps no state beyond the references given at construction.
 */
package com.quarilia.mit_atrade.trade.activity;

import com.quarilia.mit_atrade.third.wheelview.OnWheelChangedListener;
import com.quarilia.mit_atrade.third.wheelview.WheelView;
import com.quarilia.mit_atrade.trade.entity.ModelProperty;

final class WheelConfirmListener implements OnWheelChangedListener {
    WheelConfirmListener(AtyNewAddOrder outer, WheelView wvYear, WheelView wvMonth, WheelView wvDay, ModelProperty mDataBean) {
        this.outer = outer;
        this.wvYear = wvYear;
        this.wvMonth = wvMonth;
        this.wvDay = wvDay;
        this.mDataBean = mDataBean;
    }

    final WheelView wvYear;
    final WheelView wvMonth;
    final WheelView wvDay;
    final ModelProperty mDataBean;
    final AtyNewAddOrder outer;

    @Override
    public void onChanged() {
        outer.updateDayWheel(wvYear, wvMonth, wvDay, mDataBean);
    }
}
