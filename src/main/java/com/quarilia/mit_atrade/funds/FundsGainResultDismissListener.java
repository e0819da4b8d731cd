/*
 * Closes the fund-withdrawal result dialog when its close button is clicked. It does nothing else
 * with the result handler it holds.
 */
package com.quarilia.mit_atrade.funds;

import android.content.DialogInterface;

/**
 * 可取资金结果弹框关闭事件监听器
 */
 
final class FundsGainResultDismissListener implements DialogInterface.OnClickListener {

    final FragmentFundsGain.FundsGainResultHandler holder; // 依赖注入的可取资金结果处理对象

    /**
     * 构造方法
     */

    FundsGainResultDismissListener(FragmentFundsGain.FundsGainResultHandler holder) {
        this.holder = holder;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();

    }

}
