/*
 * Timer job that has orderManager send a quote request for the fragment's currentWareId on each
 * run. A run is skipped while no contract id is set.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import java.util.TimerTask;

/**
 *行情定时刷新线程
 */
final class QuoteRefreshTask extends TimerTask {
  private final SaleFragmentOrder orderFragment;

  QuoteRefreshTask(SaleFragmentOrder fragment){
    this.orderFragment=fragment;
  }

  @Override
  public void run() {
    // 如果存在合约号，则发送行情报文
    if (this.orderFragment.currentWareId != null) {
      this.orderFragment.orderManager.sendQuote(this.orderFragment.currentWareId);
    }
  }
}
