/*
 * Handles the cancel button of the SaleFragmentGp confirm dialog. It re-enables revokeBtn so the
 * revoke action can be tried again, then closes the dialog without submitting anything.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.content.DialogInterface;

/**
 *确认对话框的取消按钮监听
 */

final class CancelDialogListener implements DialogInterface.OnClickListener {
  private final SaleFragmentGp gpFragment;

  CancelDialogListener(SaleFragmentGp fragment){
    this.gpFragment=fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // 重新设置撤销按钮为可以点击的状态
    gpFragment.revokeBtn.setEnabled(true);
    dialog.dismiss();
  }
}
