/*
 * Click handler for the guide screen that acts only while the last guide image is showing. It then
 * opens the welcome screen and finishes the guide, so back does not return to it.
 */
package com.quarilia.mit_atrade;

import android.content.Intent;
import android.view.View;

import com.quarilia.mit_atrade.commons.base.log.AppLog;

final class EnterSystemListener implements View.OnClickListener {
	
	private final AtyGuide guide;

	EnterSystemListener(AtyGuide guide) {
		this.guide = guide;
	}
	
	@Override
	public final void onClick(View view) {
        if (guide.currentPage == AtyGuide.guideImages.length - 1) {
			Intent intent = new Intent();
			AppLog.d("AtyGuide", "CCCCCCCCCCCCCCCCCCCCCCCC");
			intent.setClass(guide, AtyWelcome.class);
			guide.startActivity(intent);
			guide.finish();
        }
	}
}
