/*
 * Serves two views of FragmentFundsRemain. The show-password checkbox switches editPwd between
 * visible and masked text. The submit button first hides the soft keyboard and then calls
 * submitRemain. Clicks from any other view are ignored.
 */
package com.quarilia.mit_atrade.funds;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.quarilia.mit_atrade.gp.R;

/**
 * 资金余额查询登录业务事件监听器
 */
 
final class FundsRemainClickListener implements View.OnClickListener {

    /** 依赖注入的资金余额查询登录业务类对象 */
    final FragmentFundsRemain fragment;

    /**
     * 构造方法
     */

    FundsRemainClickListener(FragmentFundsRemain fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.trade_funds_remain_login_checkbox_password:
                // 如果用户点击了CheckBox全显示密码
                if (fragment.checkBoxShowPwd.isChecked()) {
                    // The variation is combined with TYPE_CLASS_TEXT, since a variation only
                    // applies within its input class.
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
            // The keyboard is hidden before the query is submitted, so it does not stay open over
            // whatever the query shows next.
            case R.id.trade_funds_remain_login_btn_submit:
                // 关闭手机键盘
                if (fragment.getActivity().getCurrentFocus() != null) {
                    ((InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), 0);
                }
                // 提交登录请求
                fragment.submitRemain();
                break;
            default:
                break;
        }
    }
}
