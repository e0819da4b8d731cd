/*
 * Runnable that calls MyGraphicalView.prepareRefresh() and then refreshes its view.
 */
package com.quarilia.mit_atrade.third.achartengine;

/**
 * 延迟任务刷新
 * 
 * 
 */
final class DeferredRefreshTask implements Runnable {
	final MyGraphicalView view;

	DeferredRefreshTask(MyGraphicalView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		MyGraphicalView.prepareRefresh();
		view.refresh();
	}
}
