/*
 * Reads the firm map stored as the clicked view's tag and hands it to removeFirm, the same path
 * TagDeleteClickListener takes.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;

import java.util.Map;

/**
 * 交易商标签删除逻辑处理
 */
final class TagRemoveClickListener implements View.OnClickListener {
	final AtyAddOrderNext activity;

	TagRemoveClickListener(AtyAddOrderNext activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		@SuppressWarnings("unchecked")
		Map<String, String> data = (Map<String, String>) v.getTag();
		activity.removeFirm(data);
	}
}
