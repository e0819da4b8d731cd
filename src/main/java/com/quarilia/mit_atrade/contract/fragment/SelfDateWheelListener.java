/*
 * Wheel-change callback for the date picker. Whenever any of the wheels it is attached to turns,
 * it asks FragSelfContract to recompute the selected date from the year, month and day wheels.
 */
package com.quarilia.mit_atrade.contract.fragment;

import com.quarilia.mit_atrade.third.wheelview.WheelView;

/**
 * FragSelfContract - 日期滚轮监听器
 */
final class SelfDateWheelListener implements com.quarilia.mit_atrade.third.wheelview.OnWheelChangedListener {
    /**
     * 传递上一个类中变量（或控件）的值
     */
    final FragSelfContract contract;
    final WheelView yearWheel;
    final WheelView monthWheel;
    final WheelView dayWheel;
    /**
     * Forwarded unchanged to updateDateSelection, together with the same three wheels, on every
     * change.
     */
    final int dateType;

    SelfDateWheelListener(FragSelfContract contract, WheelView yearWheel,
                          WheelView monthWheel, WheelView dayWheel, int dateType) {
        this.contract = contract;
        this.yearWheel = yearWheel;
        this.monthWheel = monthWheel;
        this.dayWheel = dayWheel;
        this.dateType = dateType;
    }

    @Override
    public void onChanged() {
        contract.updateDateSelection(yearWheel, monthWheel, dayWheel, dateType);
    }
}
