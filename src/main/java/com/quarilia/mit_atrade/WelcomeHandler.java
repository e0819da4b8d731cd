/*
 * Handler that forwards every message to AtyWelcome.handleWelcomeMessage on the looper of the
 * thread that created it.
 */
package com.quarilia.mit_atrade;

import android.os.Handler;
import android.os.Message;

final class WelcomeHandler extends Handler {
	
	private final AtyWelcome welcome;

	WelcomeHandler(AtyWelcome welcome) {
		this.welcome = welcome;
	}
	
	@Override
    public final void handleMessage(Message message) {
		welcome.handleWelcomeMessage(message);
	}
}
