/*
 * Each run asks the held TradeRequester for page 1 of the order list.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

/**
 * 团购下单成功后在TradeRequester的线程上重新查询委托列表第一页，结果以消息10009交回页面
 */
final class OrderQueryRunnable implements Runnable {
	final TradeRequester requester;

	OrderQueryRunnable(TradeRequester tradeRequester) {
		this.requester = tradeRequester;
	}

	@Override
	public final void run() {
		requester.queryOrders(1);
	}
}
