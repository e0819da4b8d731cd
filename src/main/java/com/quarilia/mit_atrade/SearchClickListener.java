/*
 * Click handler that opens the announcement search screen from the home screen, passing no extras.
 */
package com.quarilia.mit_atrade;

import android.content.Intent;
import android.view.View;

import com.quarilia.mit_atrade.notice.AtyAnnounceSearch;

/**
 * 搜索响应
 *
 */
final class SearchClickListener implements View.OnClickListener {
	
	private final AtyHome home;

	SearchClickListener(AtyHome home) {
		this.home = home;
	}
	
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(home, AtyAnnounceSearch.class);
		home.startActivity(intent);
	}
}
