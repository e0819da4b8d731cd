/*
 * Handles the change-password button of the fund-withdrawal result dialog, reaching the fragment
 * through a FundsGainResultHandler. It closes the dialog, finishes the hosting activity, and
 * starts AtyChangeFundsPwd from the fragment's context.
 */
package com.quarilia.mit_atrade.funds;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 可取资金结果弹框跳转修改资金密码事件监听器
 */
 
final class FundsGainResultChangePwdListener implements DialogInterface.OnClickListener {

    final FragmentFundsGain.FundsGainResultHandler holder; // 依赖注入的可取资金结果处理对象

    /**
     * 构造方法
     */

    FundsGainResultChangePwdListener(FragmentFundsGain.FundsGainResultHandler holder) {
        this.holder = holder;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
        // 直接跳转到资金密码修改模块
        Intent intent = new Intent();
        // 设置要跳转到的页面为AtyChangeFundsPwd
        intent.setClass(holder.fragment.context, AtyChangeFundsPwd.class);
        // 跳转到资金密码修改页面后结束掉当前页面
        holder.fragment.getActivity().finish();
        // finish() only marks the activity to close, so starting the next page afterwards still
        // takes effect.
        holder.fragment.context.startActivity(intent);
    }

}
