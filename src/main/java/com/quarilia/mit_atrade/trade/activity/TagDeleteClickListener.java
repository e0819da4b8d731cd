/*
 * Removes a counterparty firm tag: the clicked view's tag must hold that firm's map, which is
 * passed to removeFirm.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;

import java.util.Map;

/**
 * 对手方交易商标签删除动作
 */
final class TagDeleteClickListener implements View.OnClickListener {
	final AtyAddOrderNext activity;

	TagDeleteClickListener(AtyAddOrderNext activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		@SuppressWarnings("unchecked")
		Map<String, String> data = (Map<String, String>) v.getTag();
		activity.removeFirm(data);
	}
}
