/*
 * Click handler that opens the announcement list screen from the home screen with no extras, the
 * same as MoreNewsTextClickListener.
 */
package com.quarilia.mit_atrade;

import android.content.Intent;
import android.view.View;

import com.quarilia.mit_atrade.notice.AtyAnnounce;

final class MoreNewsClickListener implements View.OnClickListener {
	
	private final AtyHome home;

	MoreNewsClickListener(AtyHome home) {
		this.home = home;
	}
	
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(home, AtyAnnounce.class);
		home.startActivity(intent);
	}
}
