/*
 * Closes the FragmentFundsPay dialog when its close button is clicked. No task is started and
 * nothing on the fragment is changed.
 */
package com.quarilia.mit_atrade.funds;

import android.content.DialogInterface;

/**
 * 可用资金弹框关闭事件监听器
 */
 
final class FundsPayDialogDismissListener implements DialogInterface.OnClickListener {

    final FragmentFundsPay fragment; // 依赖注入的可用资金业务类的对象

    /**
     * 构造方法
     */

    FundsPayDialogDismissListener(FragmentFundsPay fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();

    }

}
