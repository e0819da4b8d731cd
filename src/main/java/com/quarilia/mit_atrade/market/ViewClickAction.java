/*
 * Click listener for the ware info screen that forwards each accepted click to its onViewClicked.
 * The debouncing base class calls doClick and ignores rapid repeat clicks.
 */
package com.quarilia.mit_atrade.market;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ViewClickAction extends DebouncingOnClickListener {

	final AtyMarketWareInfo_ViewBinding binding;
	final AtyMarketWareInfo target;

	ViewClickAction(AtyMarketWareInfo_ViewBinding binding, AtyMarketWareInfo target) {
		this.binding = binding;
		this.target = target;
	}

	@Override
	public final void doClick(View p) {
		target.onViewClicked();
	}

}
