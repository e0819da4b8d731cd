/*
 * Handles the confirm button of the SaleFragmentGp dialog. It re-enables revokeBtn and closes the
 * dialog, then sets LoadingDialog's static title and message. It shows the fragment's
 * loadingDialog and finally starts the submit task.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.content.DialogInterface;

import com.quarilia.mit_atrade.commons.widget.dialog.LoadingDialog;

/**
 *确认对话框的确定按钮监听
 */
final class SubmitConfirmListener implements DialogInterface.OnClickListener {

  private final SaleFragmentGp gpFragment;

  SubmitConfirmListener(SaleFragmentGp fragment){
    this.gpFragment=fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // 重新设置撤销按钮为可以点击的状态
    gpFragment.revokeBtn.setEnabled(true);
    // 撤销对话框
    dialog.dismiss();
    // 提示操作已提交
    LoadingDialog.setTitleText("操作已经提交");
    LoadingDialog.setMessage("请稍候……");
    // The text is set through static setters before show, so the dialog opens already holding the
    // submitted wording.
    gpFragment.loadingDialog.show();
    SaleFragmentGp.startSubmitTask(gpFragment);
  }
}
