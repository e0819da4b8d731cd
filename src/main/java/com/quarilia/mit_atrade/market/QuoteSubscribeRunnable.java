/*
 * Re-subscribes the order stream using the tag of the given view, in the fragment's current sort
 * direction and kind. It does nothing while the service is not connected.
 */
package com.quarilia.mit_atrade.market;

import android.os.RemoteException;
import android.view.View;

import com.quarilia.mit_atrade.commons.base.log.AppLog;

final class QuoteSubscribeRunnable implements Runnable {

	final FragQuotationBase base;
	final View view;

	QuoteSubscribeRunnable(FragQuotationBase base, View view) {
		this.base = base;
		this.view = view;
	}

	@Override
	public final void run() {
		if (base.socketService != null) {
			// The tag is kept on the fragment as lock and becomes the second field of the
			// subscription string.
			base.lock = view.getTag();
			base.refreshing = false;
			try {
				// With tag X and kind K, ascending sends
				// "com.quarilia.message_order_ACTION,X,A,0,K", and descending sends the same
				// string with D in place of A.
				if (base.ascending) {
					base.socketService.subscribe("com.quarilia.message_order_ACTION," + base.lock + ",A,0," + base.currentKind);
				} else {
					base.socketService.subscribe("com.quarilia.message_order_ACTION," + base.lock + ",D,0," + base.currentKind);
				}
			} catch (RemoteException e) {
				AppLog.error(FragQuotationBase.logTag, "2、行情订阅品种异常========>");
				e.printStackTrace();
			}
		}
	}

}
