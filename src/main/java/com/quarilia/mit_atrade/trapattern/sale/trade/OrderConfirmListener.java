package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.content.DialogInterface;

import com.quarilia.mit_atrade.commons.widget.dialog.LoadingDialog;

/**
 *挂卖确定监听
 */
final class OrderConfirmListener implements DialogInterface.OnClickListener {
  private final SaleFragmentOrder orderFragment;

  OrderConfirmListener(SaleFragmentOrder fragment){
    this.orderFragment=fragment;
  }

  /**
   * Re-enables the order button, closes the dialog, sets the hint text, then shows loadingDialog
   * before startSubmitTask runs on the fragment.
   */
  @Override
  public void onClick(DialogInterface dialog, int which) {
    orderFragment.orderBtn.setEnabled(true);
    dialog.dismiss();
    // 提示操作已提交
    LoadingDialog.setTitleText("操作已经提交");
    LoadingDialog.setMessage("请稍候……");
    orderFragment.loadingDialog.show();
    SaleFragmentOrder.startSubmitTask(this.orderFragment);
  }
}
