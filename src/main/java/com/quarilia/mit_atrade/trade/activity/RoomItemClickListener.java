/*
 * Applies a tapped trading-room row: stores its "id" in roomId, shows its "title", toggles the
 * counterparty-firm section and closes the popup.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

/**
 * 特殊交易厅选择处理
 */
final class RoomItemClickListener implements AdapterView.OnItemClickListener {
	final AtyAddOrderNext next;
	final PopupWindow popupWindow;

	RoomItemClickListener(AtyAddOrderNext next, PopupWindow popupWindow) {
		this.next = next;
		this.popupWindow = popupWindow;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
	        long id) {
		next.roomId = next.specialRoomItems.get(position).get("id").toString();
		next.tvRoomSelect.setText(next.specialRoomItems.get(position).get("title")
		        .toString());
		// A "tradeFlag" of "1" shows the firm input and its divider, and any other value hides
		// them. Both branches clear firmList, so switching rooms drops the firms chosen for the
		// previous room.
		if ("1".equals(next.specialRoomItems.get(position).get("tradeFlag")
		        .toString())) {
			// 需要指定交易商对手
			next.layoutAddFirmList.setVisibility(View.VISIBLE);
			next.dividerAddFirmList.setVisibility(View.VISIBLE);
			next.firmList.clear();
		} else {
			// 不需要指定交易商对手
			next.layoutAddFirmList.setVisibility(View.GONE);
			next.dividerAddFirmList.setVisibility(View.GONE);
			next.firmList.clear();
		}
		popupWindow.dismiss();
	}
}
