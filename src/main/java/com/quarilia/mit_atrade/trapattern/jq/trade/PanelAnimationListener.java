/*
 * Finishes the panel slides that PanelTouchListener starts. If the slide was a hide, it clears the
 * animation, marks the panel hidden and removes it from layout with GONE. After either slide it
 * sets mainLayout back to MATCH_PARENT, undoing the fixed 2000-pixel height used while sliding. It
 * also clears isAnimating so touches are handled again and calls setSelection(-1) on the summary
 * list.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

final class PanelAnimationListener implements Animation.AnimationListener {
	final FragmentOrder orderFragment;

	PanelAnimationListener(FragmentOrder fragmentOrder) {
		this.orderFragment = fragmentOrder;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		FrameLayout.LayoutParams params;
		if (this.orderFragment.shouldHidePanel) {
			this.orderFragment.mainLayout.clearAnimation();
			this.orderFragment.isPanelHidden = true;
			this.orderFragment.orderPanelLayout.setVisibility(View.GONE);
		}
		// A fresh MATCH_PARENT params object replaces the enlarged one in both the hide and the
		// show case.
		params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		this.orderFragment.mainLayout.setLayoutParams(params);
		this.orderFragment.isAnimating = false;
		this.orderFragment.orderSummaryList.setSelection(-1);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

}
