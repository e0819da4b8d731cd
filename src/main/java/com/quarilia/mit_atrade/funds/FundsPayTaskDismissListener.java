/*
 * Closes the result dialog shown for a FundsPayTask when its button is clicked. Nothing else is
 * done with the task.
 */
package com.quarilia.mit_atrade.funds;

import android.content.DialogInterface;

/**
 * 资金划拨提交交易结果弹窗事件监听器
 */
 
final class FundsPayTaskDismissListener implements DialogInterface.OnClickListener {

    final FragmentFundsPay.FundsPayTask task; // 依赖注入的资金划拨异步任务对象

    /**
     * 构造方法
     */

    FundsPayTaskDismissListener(FragmentFundsPay.FundsPayTask task) {
        this.task = task;
    }
    
    @Override
    public final void onClick(DialogInterface dlg, int which) {
        dlg.dismiss();
    }

}
