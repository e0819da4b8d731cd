/*
 * Links a tapped order summary row to the ware spinner. It reads the row's WAREID and scans every
 * wareAdapter entry for an equal id. On a match it moves the highlight from the previously
 * selected view to the tapped one and refreshes the order info. It also selects that entry in the
 * spinner when it is not already selected.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class WareItemClickListener implements AdapterView.OnItemClickListener {
	final FragmentOrder orderFragment;

	WareItemClickListener(FragmentOrder fragmentOrder) {
		this.orderFragment = fragmentOrder;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view,
			int itemId, long itemIds) {
		Map map = (Map) this.orderFragment.orderSummaryAdapter
				.getItem(itemId);
		for (int i = 0; i < this.orderFragment.wareAdapter.getCount(); i++) {
			// Ids are matched by string equality, and the loop does not stop at a match, so every
			// matching entry is processed.
			if (((String) ((Map) this.orderFragment.wareAdapter.getItem(i))
					.get("WAREID")).equals(map.get("WAREID"))) {
				FragmentOrder.highlightItem(
						this.orderFragment.selectedDepthItem, view);
				this.orderFragment.selectedDepthItem = view;
				FragmentOrder.refreshOrderInfo(this.orderFragment);
				// The spinner is only set when it sits on a different position.
				if (this.orderFragment.wareSpinner.getSelectedItemPosition() != i) {
					this.orderFragment.wareSpinner.setSelection(i, true);
				}
			}
		}

	}

}
