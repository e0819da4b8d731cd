/*
 * Forwards every valid-date wheel change to updateDayWheel on AtyAddOrderNext with the three
 * wheels and a fixed dateType of 2, where WheelDateConfirmListener passes its constructor argument
 * instead.
 */
package com.quarilia.mit_atrade.trade.activity;

import com.quarilia.mit_atrade.third.wheelview.OnWheelChangedListener;
import com.quarilia.mit_atrade.third.wheelview.WheelView;

/**
 * 有效日期拖拉选中后刷新日历
 */
final class WheelValidConfirmListener implements OnWheelChangedListener {
	final AtyAddOrderNext activity;
	final WheelView yearWheel;
	final WheelView monthWheel;
	final WheelView dayWheel;

	WheelValidConfirmListener(AtyAddOrderNext activity, WheelView yearWheel,
	        WheelView monthWheel, WheelView dayWheel) {
		this.activity = activity;
		this.yearWheel = yearWheel;
		this.monthWheel = monthWheel;
		this.dayWheel = dayWheel;
	}

	@Override
	public final void onChanged() {
		activity.updateDayWheel(yearWheel, monthWheel, dayWheel, 2);
	}
}
