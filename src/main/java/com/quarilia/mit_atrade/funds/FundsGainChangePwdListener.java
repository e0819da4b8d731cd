/*
 * Handles the change-password button of a dialog tied to a FundsGainTask. It dismisses the dialog,
 * finishes the activity that hosts the task's fragment, and opens AtyChangeFundsPwd through that
 * fragment's context.
 */
package com.quarilia.mit_atrade.funds;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 可取资金提交交易结果，修改密码弹窗事件监听器
 */
 
final class FundsGainChangePwdListener implements DialogInterface.OnClickListener {

    final FragmentFundsGain.FundsGainTask task; // 依赖注入的资金划拨异步任务对象

    /**
     * 构造方法
     */

    FundsGainChangePwdListener(FragmentFundsGain.FundsGainTask task) {
        this.task = task;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
        // 直接跳转到资金密码修改模块
        Intent intent = new Intent();
        // 设置要跳转到的页面为AtyChangeFundsPwd
        intent.setClass(task.fragment.context, AtyChangeFundsPwd.class);
        // 跳转到资金密码修改页面后结束掉当前页面
        task.fragment.getActivity().finish();
        // finish() only marks the activity to close rather than destroying it at once, so this
        // start request still goes out after it.
        task.fragment.context.startActivity(intent);
    }

}
