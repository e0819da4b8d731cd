/*
 * Closes the FragmentFundsGain dialog when its close button is clicked. No task is started and
 * nothing on the fragment is changed.
 */
package com.quarilia.mit_atrade.funds;

import android.content.DialogInterface;

/**
 * 可取资金弹框关闭事件监听器
 */
 
final class FundsGainDialogDismissListener implements DialogInterface.OnClickListener {

    final FragmentFundsGain fragment; // 依赖注入的可取资金业务类的对象

    /**
     * 构造方法
     */

    FundsGainDialogDismissListener(FragmentFundsGain fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();

    }

}
