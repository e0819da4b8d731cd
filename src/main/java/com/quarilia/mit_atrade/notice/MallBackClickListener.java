/*
 * Closes the mall activity by calling finish() on it when the attached view is clicked.
 */
package com.quarilia.mit_atrade.notice;

import android.view.View;

final class MallBackClickListener implements View.OnClickListener {

	MallBackClickListener(AtyMall mall) {
		this.mall = mall;
	}
	
	final AtyMall mall;

	@Override
	public final void onClick(View view) {
		mall.finish();
	}
}
