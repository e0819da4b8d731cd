/*
 * Passes every message to AtyBindMobile.processMessage together with the activity it was built
 * for, on the looper of the thread that constructed it.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.os.Handler;
import android.os.Message;

final class BindMobileHandler extends Handler {

	final AtyBindMobile owner;

	BindMobileHandler(AtyBindMobile atybindmobile) {
		super();
		this.owner = atybindmobile;
	}

	@Override
	public final void handleMessage(Message msg) {
		AtyBindMobile.processMessage(owner, msg);
	}
}
