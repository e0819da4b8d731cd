package com.quarilia.mit_atrade.trade.activity;

import android.view.View;

import java.util.Map;

/**
 * 点击交易商后选中
 */
final class ValueSelectClickListener implements View.OnClickListener {
	final AtyAddOrderNext activity;

	ValueSelectClickListener(AtyAddOrderNext activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		@SuppressWarnings("unchecked")
		Map<String, Object> data = (Map<String, Object>) view.getTag();
		// The chosen firm goes into the add-firm input that SubmitClickListener sends.
		activity.firmNameInput.setText(String.valueOf(data.get("FIRM_NAME")));
	}
}
