/*
 * Records the first visible row of the scrolled list in the fragment's pendingSelection.
 * PanelTouchListener reveals the hidden order panel only while this value is 0, that is while the
 * list is at its top.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.widget.AbsListView;

/**
 * 
 * 列表滚动事件监听
 * 
 * 
 */
final class ListScrollListener implements AbsListView.OnScrollListener {
	final FragmentOrder orderFragment;

	ListScrollListener(FragmentOrder fragmentOrder) {
		orderFragment = fragmentOrder;
	}

	@Override
	public final void onScroll(AbsListView absListView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.orderFragment.pendingSelection = firstVisibleItem;
	}

	/**
	 * Scroll state changes are ignored; only the position matters.
	 */
	@Override
	public final void onScrollStateChanged(AbsListView absListView,
			int scrollState) {
	}

}
