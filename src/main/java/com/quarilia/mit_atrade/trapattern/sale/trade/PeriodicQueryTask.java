/*
 * Timer job for polling orders. resetPageNum runs on the fragment first, then pageNum is
 * pre-incremented and passed to queryOrders, so each run asks for the page after whatever
 * resetPageNum left.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import java.util.TimerTask;

/**
 *定时轮询线程
 */
final class PeriodicQueryTask extends TimerTask {
  private final SaleFragmentOrder orderFragment;

  PeriodicQueryTask(SaleFragmentOrder fragment){
    this.orderFragment=fragment;
  }

  @Override
  public void run() {
    SaleFragmentOrder.resetPageNum(orderFragment);
    // 请求下一页
    orderFragment.orderManager.queryOrders(++orderFragment.pageNum);
  }

}
