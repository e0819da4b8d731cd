/*
 * Runs on its own thread when the heartbeat sees no send for 240 s. It sends a heartbeat packet;
 * if that fails, it probes the server every 500 ms until it is reachable, then stops the
 * heartbeat, shuts down the old reader, releases the socket and starts a new InitSocketThread.
 */
package com.quarilia.mit_atrade.market.service;

final class ReconnectRunnable implements Runnable {
	final HeartbeatRunnable heartbeat;

	ReconnectRunnable(HeartbeatRunnable heartbeat) {
		this.heartbeat = heartbeat;
	}

	@Override
	public final void run() {
		boolean result = heartbeat.service.sendMsg("");
		if (!result) {
			// 心跳包不成功的时候，重新初始化线程~
			MarketBackService.LOGGER.error("发送心跳包失败，重新初始化");
			boolean connected = true;
			String host = MarketBackService.serverAddress.substring(0,
					MarketBackService.serverAddress.lastIndexOf(":"));// 获取HOST
			int port = Integer.parseInt(MarketBackService.serverAddress
					.substring(host.length() + 1,
							MarketBackService.serverAddress.length()));// 获取PORT
			while (connected) {
				try {
					if (MarketBackService.isServerReachable(host, port)) {
						// 停止心跳包线程
						heartbeat.service.handler
								.removeCallbacks(heartbeat.service.heartbeatTask);
						// 重新开启监听线程; a first connection that failed left no reader
						if (heartbeat.service.readThread != null) {
							heartbeat.service.readThread.shutdown();
						}
						MarketBackService
								.releaseSocket(heartbeat.service.socketRef);
						// The new InitSocketThread reposts heartbeatTask, replacing the copy
						// removed above.
						heartbeat.service.new InitSocketThread().start();
						MarketBackService.LOGGER.error("发送心跳包失败后初始化完毕");
						connected = false;
					}
					Thread.currentThread().sleep(500);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
					break;
				}
			}
		}
	}
}
