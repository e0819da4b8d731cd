/*
 * Applies a tapped settlement-type row: stores its "id" in settleDateType, switches which date
 * fields are visible, shows the row's "title" and closes the popup.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

/**
 * 交收方式选择
 */
final class SettleTypeItemClickListener implements AdapterView.OnItemClickListener {
	final AtyAddOrderNext next;
	final PopupWindow popupWindow;

	SettleTypeItemClickListener(AtyAddOrderNext next, PopupWindow popupWindow) {
		this.next = next;
		this.popupWindow = popupWindow;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
	        long id) {
		next.settleDateType = next.settleTypeItems.get(position).get("id")
		        .toString();
		// Type "0" shows the begin/end row with only the end date and hides the valid-date row.
		if ("0".equals(next.settleDateType)) {
			next.dividerBeginEndDate.setVisibility(View.VISIBLE);
			next.layoutBeginEndDate.setVisibility(View.VISIBLE);
			next.tvEndDate.setVisibility(View.VISIBLE);
			next.tvBeginDate.setVisibility(View.GONE);
			next.divierValidDate.setVisibility(View.GONE);
			next.layoutValidDate.setVisibility(View.GONE);
		} else if ("1".equals(next.settleDateType)) {
			// Type "1" shows both the begin and end dates and still hides the valid-date row.
			next.dividerBeginEndDate.setVisibility(View.VISIBLE);
			next.layoutBeginEndDate.setVisibility(View.VISIBLE);
			next.tvEndDate.setVisibility(View.VISIBLE);
			next.tvBeginDate.setVisibility(View.VISIBLE);
			next.divierValidDate.setVisibility(View.GONE);
			next.layoutValidDate.setVisibility(View.GONE);
		} else if ("2".equals(next.settleDateType)) {
			// Type "2" hides the begin/end row and shows the valid-date row instead.
			next.dividerBeginEndDate.setVisibility(View.GONE);
			next.layoutBeginEndDate.setVisibility(View.GONE);
			next.tvEndDate.setVisibility(View.VISIBLE);
			next.tvBeginDate.setVisibility(View.VISIBLE);
			next.divierValidDate.setVisibility(View.VISIBLE);
			next.layoutValidDate.setVisibility(View.VISIBLE);
		}
		// Any other id leaves visibility as it was but still updates the label.
		next.tvSettleType.setText(next.settleTypeItems.get(position).get("title")
		        .toString());
		popupWindow.dismiss();
	}
}
