/*
 * Starts an order submission once the firm input is filled and the network is up. It resets the
 * retry count, shows the progress dialog, starts a one-second CountdownTimerTask for the timeout
 * and runs ServerCheckTask.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import java.util.Timer;

/**
 * 点击提交按钮处理
 */
final class SubmitClickListener implements View.OnClickListener {
	final AtyAddOrderNext next;
	final PopupWindow popupWindow;

	SubmitClickListener(AtyAddOrderNext next, PopupWindow popupWindow) {
		this.next = next;
		this.popupWindow = popupWindow;
	}

	@Override
	public final void onClick(View v) {
		if (TextUtils.isEmpty(next.firmNameInput.getText().toString()
		        .trim())) {
			// With an empty or whitespace-only firm input the popup stays open, so the user can
			// correct the input and submit again.
			next.showTip("请输入交易商号");
		} else {
			if (AtyAddOrderNext.isNetworkAvailable(next)) {
				// 网络可用
				// 将提交状态置为初始状态
				next.resetRetryCount();
				// 防止重复提交
				next.showProgressDialog();
				// 设置超时定时器，每秒检查一次
				next.timeoutTimer = new Timer();
				next.timeoutTask = new CountdownTimerTask(this);
				next.timeoutTimer.schedule(next.timeoutTask, 1000, 1000);
				// 执行异步任务，发起委托提交
				next.new ServerCheckTask().execute();
			} else {
				next.showNetworkError();
			}
			// 隐藏提示蒙层
			popupWindow.dismiss();
		}

	}
}
