/*
 * Handles the confirm button of the FragmentFundsGain dialog. It closes the dialog and then runs a
 * new FundsGainTask, built as an inner instance of the fragment with an empty string argument.
 */
package com.quarilia.mit_atrade.funds;

import android.content.DialogInterface;

/**
 * 可取资金弹框提交事件监听器
 */
 
final class FundsGainConfirmListener implements DialogInterface.OnClickListener {

    final FragmentFundsGain fragment; // 依赖注入的可取资金业务类的对象

    /**
     * 构造方法
     */

    FundsGainConfirmListener(FragmentFundsGain fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
        // 启动异步任务调用后台接口
        FragmentFundsGain.FundsGainTask task = fragment.new FundsGainTask("");
        task.execute();

    }

}
