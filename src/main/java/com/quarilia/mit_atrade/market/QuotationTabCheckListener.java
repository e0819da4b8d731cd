/*
 * Reacts to a channel tab being chosen. The tab one past the last user channel shows the build tip
 * in place of the market list. Any other tab scrolls into view and becomes the selected channel.
 * The market list is then refilled from the app-wide trade orders that match the channel's ware
 * kind, sorted by order number, and prices show only when a trader ID is present.
 */
package com.quarilia.mit_atrade.market;

import android.support.annotation.IdRes;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.util.display.DisplayUtil;
import com.quarilia.mit_atrade.commons.util.sort.ListSorter;

import java.util.Map;

final class QuotationTabCheckListener implements RadioGroup.OnCheckedChangeListener {

	final NewFragQuotation quotation;

	QuotationTabCheckListener(NewFragQuotation quotation) {
		this.quotation = quotation;
	}

	@Override
	public final void onCheckedChanged(RadioGroup rpg, @IdRes int childId) {
		RadioButton rdo = (RadioButton) rpg.findViewById(rpg.getCheckedRadioButtonId());
		// This is the child position in the group: with 3 user channels, positions 0 to 2 are
		// channels and position 3 is the extra tab.
		int selectedIndex = rpg.indexOfChild(rdo);
		if (selectedIndex == quotation.userChannels.size()) {
			quotation.buildTipView.setVisibility(View.VISIBLE);
			quotation.marketListView.setVisibility(View.GONE);
		} else {
			quotation.buildTipView.setVisibility(View.GONE);
			quotation.marketListView.setVisibility(View.VISIBLE);
			// Scrolls so the tab's left edge lands a quarter screen width from the left. For
			// example, a screen 1080 wide with the tab at 900 scrolls to 630.
			quotation.tabScrollView.smoothScrollTo(rdo.getLeft() - (int) (DisplayUtil.getScreenWidth() / 4.0F),
					0);

			quotation.selectedPosition = selectedIndex;
			// The channel's WAREKIND becomes the kind that every order's ware must match in the
			// filter below.
			quotation.wareKind = (String) ((Map) quotation.userChannels.get(selectedIndex)).get("WAREKIND");

			// Clearing first keeps items from the previously selected channel out of the new list.
			quotation.marketItems.clear();
			for (Map.Entry<String, Map<String, String>> entity : ATradeApp.tradeOrders
					.entrySet()) {
				Map<String, String> map = entity.getValue();
				// Keeps orders with status A or B, the fragment's order type, a ware with a known
				// kind, this room's ID and the selected kind, except those isHiddenByTradeFlag
				// hides.
				if (map.containsKey("STATUS")) {
					if ("A".equals(map.get("STATUS"))
							|| "B".equals(map.get("STATUS"))) {
						if (map.containsKey("ORDERTYPE")) {
							if (quotation.orderType.equals(map.get("ORDERTYPE"))) {
								if (ATradeApp.wareKinds.containsKey(map.get("WAREID"))) {
									if (map.get("ROOMID")
											.equals(quotation.params
													.get("ID"))) {
										if (ATradeApp.wareKinds
												.get(map.get("WAREID"))
												.equals(quotation.wareKind)) {
											if (!quotation.isHiddenByTradeFlag(
													quotation.tradeAccount.getFirmId(), map)) {
												quotation.marketItems.add(map);
											}
										}
									}
								}
							}
						}
					}
				}
			}

			// The list is sorted after filtering, because the entry order of the trade orders map
			// is not used for display.
			ListSorter.sortByOrdNo(quotation.marketItems);
			// Without a trader ID the adapter hides prices, so a logged-out user sees the list
			// without them.
			if (quotation.tradeAccount.getTraderId() != null) {
				quotation.marketAdapter.setPriceVisible(true);
			} else {
				quotation.marketAdapter.setPriceVisible(false);
			}
			quotation.marketAdapter.notifyDataSetChanged();
		}
	}

}
