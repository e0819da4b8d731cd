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
   * Every message, whatever its what code, is passed unchanged to access$2700 on the fragment.
   */
  @Override
  public void handleMessage(Message msg) {
    SaleFragmentOrder.access$2700(this.orderFragment, msg);
  }
}
