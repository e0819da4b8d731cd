/*
 * Toggles the check state of a tapped revoke row and reports the change to the fragment's handler
 * as message 10007. arg1 is 20002 when the row becomes checked and 20003 when it is unchecked, and
 * obj is the checkbox tag. The row background switches to match.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.quarilia.mit_atrade.gp.R;

import java.util.Map;

final class RevokeItemCheckClickListener implements AdapterView.OnItemClickListener {

	final SaleFragmentRevoke fragment;

	RevokeItemCheckClickListener(SaleFragmentRevoke fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> arg0, View view, int index, long id) {
		// index minus one skips a header row, so index 1 reads dataList item 0. Rows whose STATUS
		// is "D" or "C" cannot be toggled and send no message.
		if ("D".equals(((Map) fragment.dataList.get(index - 1)).get("STATUS"))
				|| "C".equals(((Map) fragment.dataList.get(index - 1)).get("STATUS"))) {
			return;
		}
		// The message is only taken here; it is sent once arg1 and obj are set in either branch.
		Message m = fragment.handler.obtainMessage(10007);
		CheckBox cb = (CheckBox) view.findViewById(R.id.cb_selected);
		if (cb.isChecked()) {
			cb.setChecked(false);
			m.arg1 = 20003;
			view.setBackgroundResource(R.drawable.bg_list_item);
			m.obj = cb.getTag();
		} else {
			cb.setChecked(true);
			m.arg1 = 20002;
			view.setBackgroundResource(R.drawable.bg_list_item_active);
			m.obj = cb.getTag();
		}
		m.sendToTarget();
	}
}
