/*
 * On each touch, switches the touched view's parent ViewGroup to FOCUS_AFTER_DESCENDANTS, letting
 * its children take focus first, and returns false so normal touch handling still runs.
 */
package com.quarilia.mit_atrade.contract.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

final class PickingTouchListener implements View.OnTouchListener {

	final AtyBuyContractPickingAdapter adapter;

	PickingTouchListener(AtyBuyContractPickingAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		ViewGroup parent = (ViewGroup) v.getParent();
		parent.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		return false;
	}
}
