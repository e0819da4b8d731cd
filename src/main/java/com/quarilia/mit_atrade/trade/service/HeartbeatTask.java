/*
 * Repeating handler task that posts itself every 20 seconds and, once 20 seconds have passed since
 * the last write and the app is logged in, starts a HeartbeatRetryTask thread to send a heartbeat.
 */
package com.quarilia.mit_atrade.trade.service;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;

final class HeartbeatTask implements Runnable {

	final TradeBackService service; 

	HeartbeatTask(TradeBackService service) {
		this.service = service;
	}
	
	@Override
	public final void run() {
		// For example, a last write 15 000 ms ago skips this round, so ongoing traffic holds
		// heartbeats back.
		if ((System.currentTimeMillis() - service.lastSendTime) >= 20000) {
			// 判断当前系统时间 距离上次发送数据时间间隔超过设定的时间
			if(ATradeApp.isLoggedIn){
				AppLog.log("TradeBackService", "发送一个心跳检测包");
				new Thread(new HeartbeatRetryTask(this)).start();
 			}else{
 				AppLog.log("TradeBackService", "启用了心跳，但尚未登录成功，暂时不发送心跳。");
 			}
		}else{
			AppLog.log("TradeBackService", "当前系统时间："+System.currentTimeMillis()+",上一次请求时间："+service.lastSendTime);
		}
		// 20秒钟进行一次心跳检测
		service.handler.postDelayed(this, 20000);
	}
}
