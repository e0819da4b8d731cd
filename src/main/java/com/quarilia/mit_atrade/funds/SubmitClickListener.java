/*
 * Validates input for a fund-password change, in order: spaces in the new or repeated password,
 * blank fields, new password length, and matching entries. Only when every check passes does it
 * call FragmentFundsChangePwd.submit.
 */
package com.quarilia.mit_atrade.funds;

import android.view.View;

import com.quarilia.mit_atrade.commons.util.html.HtmlUtil;
import com.quarilia.mit_atrade.gp.R;

/**
 * 修改资金密码提交监听器
 */
final class SubmitClickListener implements View.OnClickListener {

    /** 依赖注入的修改资金密码业务类对象 */
    final FragmentFundsChangePwd fragment;

    SubmitClickListener(FragmentFundsChangePwd fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Each failed check shows one toast and returns, so submit runs only after all pass.
        if (v.getId() != R.id.trade_funds_change_pwd_btn_submit) {
            // Ignores clicks from any view other than the submit button.
            return;
        }
        String currentPwd = fragment.editCurrentPwd.getText().toString();
        String newPwd = fragment.editNewPwd.getText().toString();
        String repeatPwd = fragment.editRepeatPwd.getText().toString();

        // 校验是否包含空格
        if (FragmentFundsChangePwd.hasSpace(newPwd) || FragmentFundsChangePwd.hasSpace(repeatPwd)) {
            fragment.showToast("请不要在密码中包含空格");
            return;
        }
        // The current password is checked only for blankness, not for spaces.
        if (HtmlUtil.isBlank(currentPwd) || HtmlUtil.isBlank(newPwd) || HtmlUtil.isBlank(repeatPwd)) {
            fragment.showToast("输入信息不完整");
            return;
        }
        // 密码长度6-15位
        if (newPwd.length() < 6 || newPwd.length() > 15) {
            // For example, lengths 5 and 16 are rejected, while 6 and 15 pass.
            fragment.showToast("密码长度限制在6到15之间");
            return;
        }
        // 确保两次新密码输入一致
        if (!newPwd.equals(repeatPwd)) {
            fragment.showToast("新密码两次输入不一致");
            return;
        }
        // 所有校验通过，提交资金密码的修改
        FragmentFundsChangePwd.submit(fragment);
    }
}
