/*
 * Forwards every wheel change to updateDayWheel on AtyAddOrderNext with the year, month and day
 * wheels and the dateType fixed at construction; it keeps no other state.
 */
package com.quarilia.mit_atrade.trade.activity;

import com.quarilia.mit_atrade.third.wheelview.OnWheelChangedListener;
import com.quarilia.mit_atrade.third.wheelview.WheelView;

/**
 * 日期滚轮变化后刷新日历
 */
final class WheelDateConfirmListener implements OnWheelChangedListener {
	final AtyAddOrderNext activity;
	final WheelView yearWheel;
	final WheelView monthWheel;
	final WheelView dayWheel;
	final int dateType;

	WheelDateConfirmListener(AtyAddOrderNext activity, WheelView yearWheel,
	        WheelView monthWheel, WheelView dayWheel, int dateType) {
		this.activity = activity;
		this.yearWheel = yearWheel;
		this.monthWheel = monthWheel;
		this.dayWheel = dayWheel;
		this.dateType = dateType;
	}

	@Override
	public final void onChanged() {
		activity.updateDayWheel(yearWheel, monthWheel, dayWheel, dateType);
	}
}
