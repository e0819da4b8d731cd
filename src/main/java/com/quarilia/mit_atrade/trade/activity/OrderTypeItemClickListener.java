/*
 * Applies a tapped order-type row: stores its "id" in orderType, shows its "title" and closes the
 * popup. Type "B" also forces the valid date to the app-wide settleDate.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.quarilia.mit_atrade.ATradeApp;

import java.text.ParseException;

/**
 * 委托类型选择
 */
final class OrderTypeItemClickListener implements AdapterView.OnItemClickListener {
	final AtyAddOrderNext next;
	final PopupWindow popupWindow;

	OrderTypeItemClickListener(AtyAddOrderNext next, PopupWindow popupWindow) {
		this.next = next;
		this.popupWindow = popupWindow;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
	        long id) {
		next.orderType = next.orderTypeItems.get(position).get("id").toString();
		// ValidDateConfirmListener applies the same reset when a date is confirmed under type "B".
		// If settleDate cannot be parsed, validDate is still set but the label keeps its old text.
		if ("B".equals(next.orderType)) {
			try {
				next.validDate = ATradeApp.settleDate;
				next.tvValidDate.setText(next.slashDateFormat.format(next.dateFormat
				        .parse(next.validDate)));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		next.tvOrderType.setText(next.orderTypeItems.get(position).get("title")
		        .toString());
		popupWindow.dismiss();
	}
}
