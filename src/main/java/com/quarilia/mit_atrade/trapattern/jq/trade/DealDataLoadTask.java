/*
 * Wraps DealDataLoader.start as a Runnable so the ware-list request can be submitted to an
 * executor off the UI thread.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

/**
 * 下单页首次加载：在加载线程上取商品列表，结果以消息10001交回页面
 */
final class DealDataLoadTask implements Runnable {
	final DealDataLoader loader;

	DealDataLoadTask(DealDataLoader dealDataLoader) {
		loader = dealDataLoader;
	}

	@Override
	public final void run() {
		loader.start();
	}
}
