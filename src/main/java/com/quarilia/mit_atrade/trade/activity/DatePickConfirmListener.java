/*
 * Confirms a date picked in the popup for the start (dateType 0) or end (dateType 1) delivery
 * date. It closes the popup and rejects, with a toast, an end date before today or a start date
 * after the end date. Otherwise it writes the chosen date into the target TextView in slash
 * format. Dates are compared as integers parsed from the activity's dateFormat strings.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.util.Date;

/**
 * 日历选择确认
 */
final class DatePickConfirmListener implements View.OnClickListener {
	final AtyAddOrderNext activity;
	final PopupWindow popupWindow;
	final int dateType;
	final View target;

	DatePickConfirmListener(AtyAddOrderNext activity,
	        PopupWindow popupWindow, int dateType, View view) {
		this.activity = activity;
		this.popupWindow = popupWindow;
		this.dateType = dateType;
		this.target = view;
	}

	@Override
	public final void onClick(View v) {
		// 日期选择完成后关闭弹窗，检查选择的日期是否合法
		popupWindow.dismiss();
		try {
			// If endDelvDate is null or not numeric, Integer.valueOf throws NumberFormatException,
			// which is caught below; both checks are then skipped and the display step still runs.
			if (Integer.valueOf(activity.endDelvDate).intValue() < Integer
			        .valueOf(activity.dateFormat.format(new Date()))
			        .intValue()) {
				Toast.makeText(activity, "所选日期早于今天？请重新选择！", Toast.LENGTH_LONG)
				        .show();
				return;
			} else if (activity.startDelvDate != null
			        && activity.endDelvDate != null
			        && Integer.valueOf(activity.startDelvDate)
			                .intValue() > Integer
			                .valueOf(activity.endDelvDate)
			                .intValue()) {
				Toast.makeText(activity, "结束日期早于开始日期，请重新选择！",
				        Toast.LENGTH_LONG).show();
				return;
			}
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		}
		// 日期不为空则显示，否则维持原状
		try {
			// Any other dateType leaves the target text unchanged.
			if (dateType == 0) {
				if (activity.startDelvDate != null) {
					((TextView)target).setText(activity.slashDateFormat
					        .format(activity.dateFormat.parse(activity.startDelvDate)));
				}
			} else if (dateType == 1) {
				if (activity.endDelvDate != null) {
					((TextView)target).setText(activity.slashDateFormat
					        .format(activity.dateFormat.parse(activity.endDelvDate)));
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
}
