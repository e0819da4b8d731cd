/*
 * Forwards every message posted to this Handler straight to the welcome activity's
 * handleWelcomeMessage, on the looper of the thread that created it.
 */
package com.quarilia.mit_atrade;

import android.os.Handler;
import android.os.Message;

/**
 * 权限申请通过后使用的欢迎页消息处理器，与 WelcomeHandler 一样把消息交给欢迎页
 */
final class PermittedWelcomeHandler extends Handler {

	private final AtyWelcome welcome;

	PermittedWelcomeHandler(AtyWelcome welcome) {
		this.welcome = welcome;
	}

	@Override
	public final void handleMessage(Message message) {
		welcome.handleWelcomeMessage(message);
	}
}
