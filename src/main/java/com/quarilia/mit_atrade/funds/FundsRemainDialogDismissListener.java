/*
 * Closes the funds balance dialog when its close button is clicked. Nothing else on
 * FragmentFundsRemain is changed.
 */
package com.quarilia.mit_atrade.funds;

import android.content.DialogInterface;

/**
 * 资金余额弹框关闭事件监听器
 */
 
final class FundsRemainDialogDismissListener implements DialogInterface.OnClickListener {

    final FragmentFundsRemain fragment; // 依赖注入的资金余额业务类的对象

    /**
     * 构造方法
     */

    FundsRemainDialogDismissListener(FragmentFundsRemain fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();

    }

}
