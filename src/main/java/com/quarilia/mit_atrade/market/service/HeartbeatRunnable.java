package com.quarilia.mit_atrade.market.service;

final class HeartbeatRunnable implements Runnable {
	final MarketBackService service;

	HeartbeatRunnable(MarketBackService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		// Reconnect check runs only after 240 s without a send; always reposts.
		if (System.currentTimeMillis() - service.lastSendTime >= 240 * 1000) {
			new Thread(new ReconnectRunnable(this)).start();
		}
		service.handler.postDelayed(this, 240 * 1000);
	}
}
