/*
 * Turns vertical swipes into slide animations that hide or reveal the fragment's order panel.
 * Touch points and flags live on the fragment and are shared with other listeners.
 * PanelAnimationListener clears isAnimating and settles the layout when a slide ends, and
 * ListScrollListener's pendingSelection must be 0 before the panel can come back. Touches are
 * ignored while a slide runs.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

final class PanelTouchListener implements View.OnTouchListener {
	final FragmentOrder orderFragment;

	PanelTouchListener(FragmentOrder fragmentOrder) {
		this.orderFragment = fragmentOrder;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		if (!this.orderFragment.isAnimating) {
			int event = motionEvent.getAction();
			float motionEventX = motionEvent.getX();
			float motionEventY = motionEvent.getY();
			switch (event) {
			// Action 0 is ACTION_DOWN: remember where the finger started.
			case 0:
				this.orderFragment.touchDownY = motionEventY;
				this.orderFragment.touchDownX = motionEventX;
				break;
			// Action 1 is ACTION_UP: drop the hiding flag and let the fragment restore the panel
			// state.
			case 1:
				this.orderFragment.isHidingPanel = false;
				FragmentOrder.restorePanelState(this.orderFragment);
				break;
			// Action 2 is ACTION_MOVE. The deltas are measured against the previous move point,
			// because the stored point is overwritten on every move.
			case 2: {
				float deltaY = Math.abs(motionEventY
						- this.orderFragment.touchDownY);
				float deltaX = Math.abs(motionEventX
						- this.orderFragment.touchDownX);
				// 1 when the finger moves down, 0 when it moves up
				int movingDown;
				if (motionEventY > this.orderFragment.touchDownY) {
					movingDown = 1;
				} else {
					movingDown = 0;
				}
				// During a hide, direction is judged against the point shifted by the panel height
				// plus 20. With a 200-pixel panel and a stored Y of 100, a move to Y 330 counts as
				// down (330-220=110>100), while a move to Y 310 counts as up.
				if (this.orderFragment.isHidingPanel) {
					if (motionEventY
							- this.orderFragment.orderPanelLayout.getHeight()
							- 20.0f > this.orderFragment.touchDownY) {
						movingDown = 1;
					} else {
						movingDown = 0;
					}
					// Counts moves made while hiding; past 10, the panel state is restored and the
					// hiding flag is cleared.
					this.orderFragment.scrollPosition = 1 + this.orderFragment.scrollPosition;
					if (this.orderFragment.scrollPosition > 10) {
						FragmentOrder
								.restorePanelState(this.orderFragment);
						this.orderFragment.isHidingPanel = false;
					}
				}
				// Storing this point makes the next move's deltas per step rather than from the
				// down point.
				this.orderFragment.touchDownY = motionEventY;
				this.orderFragment.touchDownX = motionEventX;
				// a vertical swipe up hides the visible panel, a swipe down shows the hidden one
				this.orderFragment.shouldHidePanel = deltaX < 8.0f && deltaY > 8.0f
						&& !this.orderFragment.isPanelHidden && movingDown == 0;
				// The 8-pixel limits only pass near-vertical steps: dx 3 with dy 12 qualifies, but
				// dx 10 with dy 12 does not.
				this.orderFragment.shouldShowPanel = deltaX < 8.0f && deltaY > 8.0f
						&& this.orderFragment.isPanelHidden && movingDown != 0;
				if (this.orderFragment.shouldHidePanel) {
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.orderFragment.mainLayout
							.getLayoutParams();
					// Before sliding, the main layout gets a fixed 2000-pixel height, which
					// PanelAnimationListener sets back to MATCH_PARENT when the slide ends.
					layoutParams.height = 2000;
					this.orderFragment.mainLayout.setLayoutParams(layoutParams);
					// Slides up by the panel height over 300 ms. The panel itself is set to GONE
					// only when the animation ends.
					float[] offsets = { 0.0f,
							-this.orderFragment.orderPanelLayout.getHeight() };
					this.orderFragment.isHidingPanel = true;
					TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f,
							offsets[0], offsets[1]);
					animation.setInterpolator(new LinearInterpolator());
					animation.setDuration(300L);
					animation.setAnimationListener(this.orderFragment.animationListener);
					this.orderFragment.mainLayout.startAnimation(animation);
				} else {
					// the panel is only shown again when the list is scrolled to its top
					if (!this.orderFragment.shouldShowPanel
							|| this.orderFragment.pendingSelection != 0) {
						// Leaving here also skips setting isAnimating, so moves that start no
						// slide keep touches live.
						break;
					}
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.orderFragment.mainLayout
							.getLayoutParams();
					layoutParams.height = 2000;
					this.orderFragment.mainLayout.setLayoutParams(layoutParams);
					this.orderFragment.isPanelHidden = false;
					float[] offsets = {
							-this.orderFragment.orderPanelLayout.getHeight(), 0.0f };
					// The panel is made visible before sliding in from minus its height to 0, so
					// it appears as the slide begins.
					this.orderFragment.orderPanelLayout.setVisibility(View.VISIBLE);
					TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f,
							offsets[0], offsets[1]);
					animation.setInterpolator(new LinearInterpolator());
					animation.setDuration(300L);
					animation.setAnimationListener(this.orderFragment.animationListener);
					this.orderFragment.mainLayout.startAnimation(animation);
				}
				// Set after either slide starts, so later touches are ignored until
				// PanelAnimationListener clears it.
				this.orderFragment.isAnimating = true;
				break;
			}
			default:
				break;
			}
		}

		// Returning false leaves the event unconsumed, so the view's own touch handling, such as
		// list scrolling, still runs.
		return false;
	}

}
