/*
 * Starts a second thread that asks the socket service for all wares, so the request leaves the
 * thread that ran this.
 */
package com.quarilia.mit_atrade.market;

final class MarketConnectionStarter implements Runnable {
    final MarketServiceConnection connection;

    MarketConnectionStarter(MarketServiceConnection c) {
        this.connection = c;
    }

    @Override
    public final void run() {
        new Thread(new MarketWaresRequester(this)).start();
    }
}
