package com.quarilia.mit_atrade.trade.activity;

import com.quarilia.mit_atrade.third.wheelview.OnWheelChangedListener;
import com.quarilia.mit_atrade.third.wheelview.WheelView;

/**
 * Calls the activity's updateDateWheels with its year, month and day wheels and wheelType on every
 * wheel change. This lets the activity recompute the wheels whenever any one of them moves.
 */
final class HisOrderWheelConfirmListener
        implements OnWheelChangedListener {
    final AtyMyHisOrder activity;
    final WheelView yearWheel;
    final WheelView monthWheel;
    final WheelView dayWheel;
    /**
     * Passed through unchanged; its meaning is decided by updateDateWheels.
     */
    final int wheelType;

    HisOrderWheelConfirmListener(AtyMyHisOrder activity, WheelView yearWheel, WheelView monthWheel, WheelView dayWheel, int wheelType) {
        this.activity = activity;
        this.yearWheel = yearWheel;
        this.monthWheel = monthWheel;
        this.dayWheel = dayWheel;
        this.wheelType = wheelType;
    }

    @Override
    public final void onChanged() {
        activity.updateDateWheels(yearWheel, monthWheel, dayWheel, wheelType);
    }
}
