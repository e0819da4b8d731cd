/*
 * Validates the password and amount typed into FragmentFundsGain when its submit button is
 * clicked. The checks run in order: a password is required only when needPwd is set, the password
 * may not contain spaces, the amount must be a positive number, it may have at most two decimals,
 * and it may not exceed availableAmount. The first failure shows a message and breaks out of the
 * switch. Otherwise the raw amount text is passed to submitGain.
 */
package com.quarilia.mit_atrade.funds;

import android.view.View;

import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.gp.R;

/**
 * 可取资金业务提交资金划拨监听器
 */
 
final class FundsGainSubmitClickListener implements View.OnClickListener {

    /** 依赖注入的可取资金业务类对象 */
    final FragmentFundsGain fragment;

    /**
     * 构造方法
     */

    FundsGainSubmitClickListener(FragmentFundsGain fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.trade_funds_gain_btn_submit:

                // 获取填入密码
                String pwd = fragment.editPwd.getText().toString();
                // 获取填入可取金额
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
                // The || short-circuits, so Double.valueOf runs only after isNumeric has accepted
                // the text. A zero amount such as "0" is rejected on this line in either case.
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

                // 校验转账资金不能超过产品可取金钱
                if (Double.valueOf(num) > fragment.availableAmount) {
                    fragment.showMessage("输入金额超出可取金额");
                    break;
                }
                
                // 所有校验通过，直接执行提交
                fragment.submitGain(num);

                break;
            default:
                break;
        }
    }
}
