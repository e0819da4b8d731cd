/*
 * Forwards every message that arrives on this handler's looper to the quotation fragment's own
 * handleMessage, where the handling logic lives.
 */
package com.quarilia.mit_atrade.market;

import android.os.Handler;
import android.os.Message;

final class QuotationHandler extends Handler {

	final NewFragQuotation quotation;

	QuotationHandler(NewFragQuotation quotation) {
		this.quotation = quotation;
	}

	@Override
	public final void handleMessage(Message message) {
		quotation.handleMessage(message);
	}

}
