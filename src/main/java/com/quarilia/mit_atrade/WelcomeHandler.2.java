package com.quarilia.mit_atrade;

import android.os.Handler;
import android.os.Message;

/**
 * Hands every message to the welcome activity, on the looper of the thread that created this
 * handler.
 */
final class WelcomeHandler extends Handler {
	final AtyWelcome activity;

	WelcomeHandler(AtyWelcome welcome) {
		super();
		activity = welcome;
	}

	@Override
	public final void handleMessage(Message message) {
		activity.handleWelcomeMessage(message);
	}
}
