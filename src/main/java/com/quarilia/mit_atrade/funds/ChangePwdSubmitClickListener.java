/*
 * Checks the three password entries of FragmentTradeChangePwd when its submit button is clicked.
 * Only if every check passes does it call the fragment's submitPwdChange. The checks run in a
 * fixed order: spaces in the new or confirm entry, then any blank entry, then the new password's
 * length, then whether the two new entries match. The first check that fails shows its message
 * through the fragment and returns, so each click shows at most one message.
 */
package com.quarilia.mit_atrade.funds;

import android.view.View;

import com.quarilia.mit_atrade.commons.util.html.HtmlUtil;
import com.quarilia.mit_atrade.gp.R;

/**
 * 修改密码业务确认提交监听器
 */
 
final class ChangePwdSubmitClickListener implements View.OnClickListener {

    /** 依赖注入的修改密码业务类对象 */
    final FragmentTradeChangePwd fragment;

    /**
     * 构造方法
     */

    ChangePwdSubmitClickListener(FragmentTradeChangePwd fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View v) {
        // Only the submit button's id is handled; clicks from any other view reach the default
        // branch and do nothing.
        switch (v.getId()) {
            case R.id.trade_funds_change_pwd_btn_submit:

                // 获取填入密码
                String oldPwd = fragment.editOldPwd.getText().toString();
                String newPwd = fragment.editNewPwd.getText().toString();
                String confirmPwd = fragment.editConfirmPwd.getText().toString();
                
                // 校验非空和密码长度6-15位
                // 校验是否包含空格
                boolean spaceRet = FragmentTradeChangePwd
                        .containsSpace(newPwd)
                        || FragmentTradeChangePwd.containsSpace(confirmPwd);
                // The space check runs before the blank check, so input that fails both gets the
                // space message.
                if (spaceRet) {
                    fragment.showMessage("请不要在密码中包含空格");
                    return;
                }
                if (HtmlUtil.isBlank(oldPwd) || HtmlUtil.isBlank(newPwd)
                        || HtmlUtil.isBlank(confirmPwd)) {
                    fragment.showMessage("输入信息不完整");
                    return;
                }

                // The bounds are inclusive: 6 and 15 characters pass, while 5 or 16 fail. The
                // confirm entry needs no length check of its own, because the equality test below
                // forces it to match the new entry.
                if ((newPwd.length() < 6) || (newPwd.length() > 15)) {
                    fragment.showMessage("密码长度限制在6到15之间");
                    return;
                }

                // 确保两次新密码输入一致
                if (!newPwd.equals(confirmPwd)) {
                    fragment.showMessage("新密码两次输入不一致");
                    return;
                }

                // 所有校验通过，提交资金密码的修改
                fragment.submitPwdChange();

                break;
            default:
                break;
        }
    }
}
