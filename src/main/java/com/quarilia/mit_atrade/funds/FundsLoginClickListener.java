/*
 * Serves two views of FragmentFundsLogin. The show-password checkbox switches editPwd between a
 * visible and a masked text input type. The submit button calls submitLogin directly, with no
 * input checks made here; any other view is ignored.
 */
package com.quarilia.mit_atrade.funds;

import android.text.InputType;
import android.view.View;

import com.quarilia.mit_atrade.gp.R;

/**
 * 资金登录业务事件监听器
 */
 
final class FundsLoginClickListener implements View.OnClickListener {

    /**  依赖注入的资金登录业务类对象 */
    final FragmentFundsLogin fragment;

    /**
     * 构造方法
     */

    FundsLoginClickListener(FragmentFundsLogin fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.trade_funds_login_checkbox_password:
                // 如果用户点击了CheckBox全显示密码
                if (fragment.checkBoxShowPwd.isChecked()) {
                    // Each password variation is combined with TYPE_CLASS_TEXT, because a
                    // variation only applies within its input class.
                    fragment.editPwd.setInputType(
                            InputType.TYPE_CLASS_TEXT
                                    | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                // 如果用户再次点击了CheckBox隐藏密码
                else {
                    fragment.editPwd.setInputType(
                            InputType.TYPE_CLASS_TEXT
                                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.trade_funds_login_btn_submit:
                // 提交登录请求
                fragment.submitLogin();
                break;
            default:
                break;
        }
    }
}
