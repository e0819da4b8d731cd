/*
 * Runs on the worker thread started when the quote service connects. It subscribes to every ware
 * when favoriteWares is an empty string, and otherwise passes the favorites string itself as the
 * subscription.
 */
package com.quarilia.mit_atrade.market;

import android.os.RemoteException;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;

final class QuoteSubscribeTask implements Runnable {

	final QuoteServiceConnection connection;

	QuoteSubscribeTask(QuoteServiceConnection connection) {
		this.connection = connection;
	}

	@Override
	public final void run() {
		try {
			if ("".equals(ATradeApp.favoriteWares)) {
				AppLog.log(FragQuotationBase.logTag, "订阅所有品种行情");
				connection.base.socketService.subscribe("getAllWaresMarket");
			} else {
				AppLog.log(FragQuotationBase.logTag, "订阅自选品种行情" + ATradeApp.favoriteWares);
				connection.base.socketService.subscribe(ATradeApp.favoriteWares);
			}
		} catch (RemoteException e) {
			AppLog.error(FragQuotationBase.logTag, "2、行情订阅品种异常========>");
			e.printStackTrace();
		}
	}

}
