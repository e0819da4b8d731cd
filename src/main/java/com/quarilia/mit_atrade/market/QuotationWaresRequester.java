/*
 * Asks the fragment's socket service for all wares with "getAllWaresMarket". A RemoteException
 * only has its stack trace printed, and the request is not sent again.
 */
package com.quarilia.mit_atrade.market;

import android.os.RemoteException;

final class QuotationWaresRequester implements Runnable {
    final QuotationServiceConnection connection;

    QuotationWaresRequester(QuotationServiceConnection c) {
        this.connection = c;
    }

    @Override
    public final void run() {
        try {
            connection.quotation.socketService.sendRequest("getAllWaresMarket");

        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
