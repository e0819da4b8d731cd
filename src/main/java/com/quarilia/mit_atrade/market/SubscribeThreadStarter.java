/*
 * Starts one more thread that runs SubscribeRunnable, which reaches the ware info screen through
 * this starter's connection.
 */
package com.quarilia.mit_atrade.market;

final class SubscribeThreadStarter implements Runnable {

	final WareInfoServiceConnection connection;

	SubscribeThreadStarter(WareInfoServiceConnection connection) {
		this.connection = connection;
	}

	@Override
	public final void run() {
		new Thread(new SubscribeRunnable(this)).start();
	}

}
