/*
 * Validates the password and amount typed into FragmentFundsPay when its submit button is clicked.
 * A password is required only when needPwd is set, and it may not contain spaces. The amount must
 * be a positive number with at most two decimals. The first failure shows a message and leaves the
 * switch. Unlike the withdrawal form, the amount is not compared with any available balance before
 * submitPay receives the raw text.
 */
package com.quarilia.mit_atrade.funds;

import android.view.View;

import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.gp.R;

/**
 * 可用资金业务提交资金划拨监听器
 */
 
final class FundsPaySubmitClickListener implements View.OnClickListener {

    /** 依赖注入的可用资金业务类对象 */
    final FragmentFundsPay fragment;

    /**
     * 构造方法
     */

    FundsPaySubmitClickListener(FragmentFundsPay fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.trade_funds_pay_btn_submit:

                // 获取填入密码
                String pwd = fragment.editPwd.getText().toString();
                // 获取填入可用资金金额
                String num = fragment.editAmount.getText().toString();

                // 校验填写内容的合法性
                if (fragment.needPwd && "".equals(pwd)) {
                    fragment.showMessage("请输入密码信息");
                    break;
                }
                // 校验是否包含空格
                boolean spaceRet = pwd.indexOf(" ") == -1 ? false : true;
                if (spaceRet) {
                    fragment.showMessage("请不要在密码中包含空格");
                    break;
                }
                // Short-circuit order keeps Double.valueOf from seeing text that isNumeric
                // rejected. Amounts like "0" fail here.
                if ("".equals(num) || !NumberFormatUtils.isNumeric(num)
                        || Double.valueOf(num) <= 0) {
                    fragment.showMessage("请输入正确金额");
                    break;
                }

                // 校验资金小数点位数
                if (!NumberFormatUtils.isDecimalWithinTwoPlaces(num)) {
                    fragment.showMessage("资金格式不正确，最多有两位小数");
                    break;
                }

                // 所有校验通过，提交资金划拨
                fragment.submitPay(num);

                break;
            default:
                break;
        }
    }
}
