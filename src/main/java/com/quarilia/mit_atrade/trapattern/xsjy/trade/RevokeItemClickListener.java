package com.quarilia.mit_atrade.trapattern.xsjy.trade;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.quarilia.mit_atrade.gp.R;

/**
 * 点击可撤委托行时切换该行的勾选（与直接点勾选框相同，由适配器以消息10007通知页面）
 */
final class RevokeItemClickListener implements AdapterView.OnItemClickListener {
	final XsjyFragmentRevoke revokeFragment;

	RevokeItemClickListener(XsjyFragmentRevoke fragment) {
		this.revokeFragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CheckBox check = (CheckBox) view.findViewById(R.id.jq_list_item_check);
		// A header row has no check box.
		if (check == null) {
			return;
		}
		// performClick toggles the box and runs the adapter's click listener, which records the
		// row key and sends message 10007.
		check.performClick();
		view.setBackgroundResource(check.isChecked() ? R.drawable.bg_list_item_active : R.drawable.bg_list_item);
	}
}
