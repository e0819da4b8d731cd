/*
 * Finishes a slide animation on the pre-orders fragment and restores the layout afterwards. After
 * any animation ends, the main layout gets full-size params and the pre-order list is resized.
 * Only when pendingLoad is set does it also clear the animation, mark the fragment initialized and
 * hide orderPanel.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.quarilia.mit_atrade.commons.util.ListViewHeightUtil;

final class PreOrdersAnimationListener implements Animation.AnimationListener {

	final SaleFragmentPreOrders fragment;

	PreOrdersAnimationListener(SaleFragmentPreOrders fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onAnimationEnd(Animation arg0) {
		// Panel-hiding cleanup runs only when pendingLoad is set. The layout reset below runs after
		// every animation.
		if (fragment.pendingLoad) {
			fragment.mainLayout.clearAnimation();
			fragment.initialized = true;
			fragment.orderPanel.setVisibility(View.GONE);
		}
		// These new params replace whatever params the main layout had during the animation,
		// filling the parent in both directions. The list height is then recomputed against that
		// size.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		fragment.mainLayout.setLayoutParams(layoutParams);
		ListViewHeightUtil.setListViewHeight(fragment.preOrderListView);
		fragment.preOrderListView.setSelection(-1);
	}

	/**
	 * Repeat and start need no handling; all the work waits for the end callback.
	 */
	@Override
	public final void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public final void onAnimationStart(Animation arg0) {
	}
}
