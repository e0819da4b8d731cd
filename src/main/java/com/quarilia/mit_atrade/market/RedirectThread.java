/*
 * Posts message 0 to the redirect activity's handler from a background thread, so RedirectHandler
 * does the screen change on the handler's thread.
 */
package com.quarilia.mit_atrade.market;

final class RedirectThread extends Thread {

	final AtyRedirect redirect;

	RedirectThread(AtyRedirect redirect) {
		this.redirect = redirect;
	}

	@Override
	public final void run() {
		redirect.handler.obtainMessage(0).sendToTarget();
	}

}
