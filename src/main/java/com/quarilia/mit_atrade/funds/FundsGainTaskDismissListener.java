/*
 * Closes the result dialog shown for a FundsGainTask when its button is clicked. Nothing else is
 * done with the task.
 */
package com.quarilia.mit_atrade.funds;

import android.content.DialogInterface;

/**
 * 可取资金提交交易结果弹窗事件监听器
 */
 
final class FundsGainTaskDismissListener implements DialogInterface.OnClickListener {

    final FragmentFundsGain.FundsGainTask task; // 依赖注入的资金划拨异步任务对象

    /**
     * 构造方法
     */

    FundsGainTaskDismissListener(FragmentFundsGain.FundsGainTask task) {
        this.task = task;
    }
    
    @Override
    public final void onClick(DialogInterface dlg, int which) {
        dlg.dismiss();
    }

}
