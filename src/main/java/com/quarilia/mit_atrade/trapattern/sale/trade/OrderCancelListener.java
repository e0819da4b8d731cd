/*
 * Handles the cancel button of the sell-order confirm dialog. orderBtn is enabled again so the
 * order can be retried, and the dialog closes with nothing submitted.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.content.DialogInterface;

/**
 *挂卖取消监听
 */


final class OrderCancelListener implements DialogInterface.OnClickListener {

  private final SaleFragmentOrder orderFragment;

  OrderCancelListener(SaleFragmentOrder fragment){
    this.orderFragment=fragment;
  }
  @Override
  public void onClick(DialogInterface dialog, int which) {
    // 重新设置挂卖按钮为可以点击的状态
    orderFragment.orderBtn.setEnabled(true);
    // 关闭确认对话框
    dialog.dismiss();
  }
}
