/*
 * Turns a tap on a holdings detail row into a transfer dialog for that row's order, after mapping
 * the list position to a data index.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * 点击持仓明细行，弹出转让对话框
 */
final class PreOrderItemClickListener implements AdapterView.OnItemClickListener {
	final FragmentPreOrders ordersFragment;

	PreOrderItemClickListener(FragmentPreOrders fragment) {
		ordersFragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 列表带下拉刷新的头部，数据下标比位置少1
		int index = position - 1;
		// Position 0 is the header row, which gives index -1. Taps past the end of detailData are
		// also ignored.
		if (index < 0 || index >= ordersFragment.detailData.size()) {
			return;
		}
		ordersFragment.selectedPosition = index;
		Map<String, String> order = ordersFragment.detailData.get(index);
		ordersFragment.showTransferDialog(order);
	}
}
