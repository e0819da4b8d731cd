package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class PreOrdersWareItemClickListener implements AdapterView.OnItemClickListener {

	final SaleFragmentPreOrders fragment;

	PreOrdersWareItemClickListener(SaleFragmentPreOrders fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map<String, Object> map;
		Object WareId;
		// the list has a header row when hasHeader is set
		if (fragment.hasHeader) {
			// Position counts the header row, so position 3 reads item 2 of listAdapter.
			map = (Map) fragment.listAdapter.getItem(position - 1);
		} else {
			map = (Map) fragment.listAdapter.getItem(position);
		}
		WareId = map.get("WAREID");
		// The row's WAREID is compared with every spinner entry; each entry needs a non-null
		// String WAREID.
		for (int i = 0; i < fragment.wareSpinnerAdapter.getCount(); i++) {
			Map<String, Object> item = (Map) fragment.wareSpinnerAdapter.getItem(i);
			String i_WareId = (String) item.get("WAREID");
			if (i_WareId.equals(WareId)) {
				SaleFragmentPreOrders.switchSelectedView(fragment.selectedView, view);
				fragment.selectedView = view;
				fragment.updateSelectedWare();
				// The selection is skipped when the spinner already shows entry i.
				if (fragment.wareSpinner.getSelectedItemPosition() != i) {
					fragment.wareSpinner.setSelection(i, true);
				}
			}
		}
	}
}
