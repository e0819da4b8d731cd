package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

final class PreOrdersAnimationListener implements Animation.AnimationListener {

	final SaleFragmentPreOrders fragment;

	PreOrdersAnimationListener(SaleFragmentPreOrders fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onAnimationEnd(Animation arg0) {
		// Panel-hiding cleanup runs only when hidePanel is set. The layout reset below runs after
		// every animation.
		if (fragment.hidePanel) {
			fragment.animatedView.clearAnimation();
			fragment.onPanelHidden();
			fragment.overlayView.setVisibility(View.GONE);
		}
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Full match-parent params are restored before the list height is recalculated from its
		// children.
		fragment.animatedView.setLayoutParams(layoutParams);
		fragment.setListViewHeightBasedOnChildren();
		fragment.listView.setSelection(-1);
	}

	@Override
	public final void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public final void onAnimationStart(Animation arg0) {
	}
}
