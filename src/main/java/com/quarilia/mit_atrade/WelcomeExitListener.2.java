package com.quarilia.mit_atrade;

import android.content.DialogInterface;

/**
 * Closes the welcome activity whichever dialog button index arrives.
 */
final class WelcomeExitListener implements android.content.DialogInterface.OnClickListener {
	final AtyWelcome activity;

	WelcomeExitListener(AtyWelcome welcome) {
		activity = welcome;
	}

	@Override
	public final void onClick(DialogInterface dialog, int i) {
		activity.finish();
	}
}
