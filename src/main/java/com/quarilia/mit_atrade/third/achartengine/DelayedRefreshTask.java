/*
 * Runnable that calls MyGraphicalView.prepareRefresh() and then refreshes its view.
 */
package com.quarilia.mit_atrade.third.achartengine;

/**
 * 延迟刷新器任务
 * 
 * 
 */
final class DelayedRefreshTask implements Runnable {
	final MyGraphicalView view;

	DelayedRefreshTask(MyGraphicalView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		MyGraphicalView.prepareRefresh();
		this.view.refresh();
	}
}
