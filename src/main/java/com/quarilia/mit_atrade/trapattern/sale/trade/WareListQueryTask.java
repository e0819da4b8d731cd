/*
 * Runs TradeRequester.queryWareList on whatever thread executes it; that call blocks for the
 * request and posts 10001.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

/**
 * 认购页首次加载：在TradeRequester的线程上取发售品种列表，结果以消息10001交回页面
 */
final class WareListQueryTask implements Runnable {
	final TradeRequester requester;

	WareListQueryTask(TradeRequester tradeRequester) {
		this.requester = tradeRequester;
	}

	@Override
	public final void run() {
		requester.queryWareList();
	}
}
