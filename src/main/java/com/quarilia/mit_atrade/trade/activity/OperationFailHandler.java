/*
 * Shows a long toast asking the user to check the network and retry when message code 1 arrives,
 * as CountdownTimerTask posts on timeout; other codes are ignored.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 操作失败时提示用户
 */
final class OperationFailHandler extends Handler {
	final Activity activity;

	OperationFailHandler(AtyAddOrderNext activity) {
		this.activity = activity;
	}

	OperationFailHandler(AtyNewAddOrder activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				Toast.makeText(activity, "操作失败,请检查网络后重试", Toast.LENGTH_LONG)
				        .show();
				break;
		}
	}
}
