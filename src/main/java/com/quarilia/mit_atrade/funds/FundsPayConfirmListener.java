/*
 * Handles the confirm button of the FragmentFundsPay dialog. It closes the dialog and runs a new
 * FundsPayTask, built as an inner instance of the fragment with an empty string argument.
 */
package com.quarilia.mit_atrade.funds;

import android.content.DialogInterface;

/**
 * 可用资金弹框提交事件监听器
 */
 
final class FundsPayConfirmListener implements DialogInterface.OnClickListener {

    final FragmentFundsPay fragment; // 依赖注入的可用资金业务类的对象

    /**
     * 构造方法
     */

    FundsPayConfirmListener(FragmentFundsPay fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
        // 启动异步任务调用后台接口
        FragmentFundsPay.FundsPayTask task = fragment.new FundsPayTask("");
        task.execute();

    }

}
