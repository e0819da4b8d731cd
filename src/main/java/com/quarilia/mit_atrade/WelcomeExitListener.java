/*
 * Dialog button handler that dismisses the dialog and then finishes the welcome screen, whichever
 * button index it is attached to.
 */
package com.quarilia.mit_atrade;

import android.content.DialogInterface;

/**
 * 取消监听器
 *
 */
final class WelcomeExitListener implements DialogInterface.OnClickListener {
	
	private final AtyWelcome welcome;

	WelcomeExitListener(AtyWelcome welcome) {
		this.welcome = welcome;
	}
	
	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
		welcome.finish();
	}
}
