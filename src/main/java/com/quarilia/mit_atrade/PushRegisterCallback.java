/*
 * Callback for push-service registration, holding the welcome screen. A failure only logs the
 * token, error code and message. A success logs the token and then reads the cached registration
 * info using the welcome screen's application context.
 */
package com.quarilia.mit_atrade;

import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.service.cache.CacheManager;

final class PushRegisterCallback implements XGIOperateCallback {
	
	private final AtyWelcome welcome;

	PushRegisterCallback(AtyWelcome welcome) {
		this.welcome = welcome;
	}

	@Override
	public final void onFail(Object data, int errCode, String msg) {
		AppLog.i("TPush", "注册信鸽推送失败" + "token:" + data
                + ", errCode:" + errCode + ",msg:" + msg);
	}

	@Override
	public final void onSuccess(Object data, int flag) {
		AppLog.i("TPush", "注册信鸽推送成功" + "token:" + data);
        CacheManager.getRegisterInfo(welcome.getApplicationContext());
	}
}
