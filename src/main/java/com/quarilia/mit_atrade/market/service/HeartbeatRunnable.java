package com.quarilia.mit_atrade.market.service;

final class HeartbeatRunnable implements Runnable {
	final MarketBackService service;

	HeartbeatRunnable(MarketBackService service) {
		this.service = service;
	}

	private Thread reconnectThread;

	@Override
	public final void run() {
		// Reconnect check runs only after 240 s without a send and while no earlier one still
		// runs; always reposts.
		if (System.currentTimeMillis() - service.lastSendTime >= 240 * 1000
				&& (reconnectThread == null || !reconnectThread.isAlive())) {
			reconnectThread = new Thread(new ReconnectRunnable(this));
			reconnectThread.start();
		}
		service.handler.postDelayed(this, 240 * 1000);
	}
}
