/*
 * Sends one heartbeat off the handler's thread; if that send fails while a request is still
 * pending, it stops the heartbeat schedule, the read thread and the socket, then starts a fresh
 * connection.
 */
package com.quarilia.mit_atrade.trade.service;

import android.text.TextUtils;

import com.quarilia.mit_atrade.commons.base.log.AppLog;

final class HeartbeatRetryTask implements Runnable {
		
		final HeartbeatTask heartbeat; 
		
		HeartbeatRetryTask(HeartbeatTask heartbeat) {
			this.heartbeat = heartbeat;
		}

		@Override
		public final void run() {
			if (!heartbeat.service.sendRequest("") && !TextUtils.isEmpty(heartbeat.service.pendingRequest)) {
				AppLog.log("TradeBackService", "发送心跳响应异常，重新初始化");
				// 心跳发送失败，重新初始化连接
				heartbeat.service.handler.removeCallbacks(heartbeat.service.heartbeatTask);
				heartbeat.service.readThread.shutdown();
				TradeBackService.closeSocket(heartbeat.service.socketRef);
				heartbeat.service.new SocketInitThread().start();
			}
		}
	}
