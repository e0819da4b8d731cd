package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.os.Handler;
import android.os.Message;

/**
 *消息处理类
 */
final class OrderMessageHandler extends Handler {

  private final SaleFragmentOrder orderFragment;

  OrderMessageHandler(SaleFragmentOrder fragment){
    this.orderFragment=fragment;
  }
  /**
   * Every message, whatever its what code, is passed unchanged to handleMessage on the fragment.
   */
  @Override
  public void handleMessage(Message msg) {
    SaleFragmentOrder.handleMessage(this.orderFragment, msg);
  }
}
