/*
 * Counts down the submit timeout once per timer tick; below zero it stops the timer, closes the
 * progress dialog and posts failure code 1 to the activity's handler.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.os.Message;

import java.util.TimerTask;

/**
 * 倒计时检查任务
 */
final class CountdownTimerTask extends TimerTask {
	final SubmitClickListener listener;

	CountdownTimerTask(SubmitClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.next.retryCount--;
		// With a count of 3 the ticks leave 2, 1, 0, then -1, so failure fires on the fourth tick.
		if (listener.next.retryCount < 0) {
			// 定时器停止
			listener.next.timeoutTimer.cancel();
			// 这里处理网络超时情况
			listener.next.dismissProgressDialog();
			// 通知界面提示操作失败
			Message msg = new Message();
			msg.what = 1;
			listener.next.handler.sendMessage(msg);
		}
	}
}
