/*
 * Closes the FragmentFundsGain dialog when its cancel button is clicked. No task is started and
 * nothing on the fragment is changed.
 */
package com.quarilia.mit_atrade.funds;

import android.content.DialogInterface;

/**
 * 可取资金弹框取消事件监听器
 */
 
final class FundsGainDialogCancelListener implements DialogInterface.OnClickListener {

    final FragmentFundsGain fragment; // 依赖注入的可取资金业务类的对象

    /**
     * 构造方法
     */

    FundsGainDialogCancelListener(FragmentFundsGain fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();

    }

}
