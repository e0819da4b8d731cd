/*
 * On any message, it dismisses the progress dialog and opens the market tab screen through the
 * redirect activity. RedirectThread posts the message that triggers this.
 */
package com.quarilia.mit_atrade.market;

import android.os.Handler;
import android.os.Message;

import com.quarilia.mit_atrade.commons.util.ProgressDialogUtils;

final class RedirectHandler extends Handler {

	final AtyRedirect redirect;

	RedirectHandler(AtyRedirect redirect) {
		this.redirect = redirect;
	}

	@Override
	public final void handleMessage(Message message) {
		ProgressDialogUtils.dismissProgress();
		redirect.openActivity(AtyTabMarket.class);
	}

}
