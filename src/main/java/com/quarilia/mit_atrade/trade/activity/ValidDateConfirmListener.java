/*
 * Confirms the valid-until date chosen in the popup. It closes the popup and rejects a date before
 * today with a toast. When the order type is "B" it forces the app settleDate, then shows the
 * result in slash format.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.quarilia.mit_atrade.ATradeApp;

import java.text.ParseException;
import java.util.Date;

/**
 * 有效日期选中确认事件处理
 */
final class ValidDateConfirmListener implements View.OnClickListener {
	final AtyAddOrderNext activity;
	final PopupWindow popupWindow;

	ValidDateConfirmListener(AtyAddOrderNext activity, PopupWindow popupWindow) {
		this.activity = activity;
		this.popupWindow = popupWindow;
	}

	@Override
	public final void onClick(View v) {
		// 日期选择完成后检查选择的日期是否合法
		popupWindow.dismiss();
		try {
			// A null or non-numeric validDate throws NumberFormatException, which is caught;
			// neither check then runs and only the display step is tried.
			if (Integer.valueOf(activity.validDate).intValue() < Integer.valueOf(
			        activity.dateFormat.format(new Date())).intValue()) {
				Toast.makeText(activity, "有效截止日期早于今天？请重新选择！",
				        Toast.LENGTH_LONG).show();
				return;
			} else if ("B".equals(activity.orderType)) {
				Toast.makeText(activity, "当前委托模式是竞价，已经自动重置为结算日期！",
				        Toast.LENGTH_LONG).show();
				activity.validDate = ATradeApp.settleDate;
			}
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		}
		try {
			activity.tvValidDate.setText(activity.slashDateFormat
			        .format(activity.dateFormat.parse(activity.validDate)));
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
}
