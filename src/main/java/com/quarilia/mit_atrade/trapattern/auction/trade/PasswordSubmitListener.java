/*
 * Checks the AtyChangePwd form when its submit button is clicked, and calls AtyChangePwd.submit
 * only once every check passes. Each failed check shows one toast and stops there.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import android.view.View;

import com.quarilia.mit_atrade.commons.util.html.HtmlUtil;
import com.quarilia.mit_atrade.gp.R;

final class PasswordSubmitListener implements View.OnClickListener {
  PasswordSubmitListener(AtyChangePwd activity) {
    this.pwdActivity = activity;
  }

  final AtyChangePwd pwdActivity;

  @Override
  public final void onClick(View v) {
    // Only the submit button id is handled; a click from any other view falls through the switch
    // and does nothing.
    switch (v.getId()) {
      case R.id.trade_funds_change_pwd_btn_submit:
          final String currentPwd = pwdActivity.currentPwdInput.getText().toString();
          final String newPwd = pwdActivity.newPwdInput.getText().toString();
          String repeatPwd = pwdActivity.repeatPwdInput.getText().toString();
          // Checks run in a fixed order: spaces, then empty fields, then length, then match. So a
          // blank new password together with a space in the repeat field gets the space message.
          if (AtyChangePwd.containsSpace(newPwd) || AtyChangePwd.containsSpace(repeatPwd)) {
              AtyChangePwd.showToast(pwdActivity, "请不要在密码中包含空格");
          } else if(!HtmlUtil.isEmpty(currentPwd) && !HtmlUtil.isEmpty(newPwd) && !HtmlUtil.isEmpty(repeatPwd)) {
              // The length bounds are inclusive: 6 and 15 characters pass, while 5 or 16 are
              // rejected. Only newPwd is measured, because repeatPwd must equal it next.
              if (newPwd.length() < 6 || newPwd.length() > 15) {
                  AtyChangePwd.showToast(pwdActivity, "密码长度限制在6到15之间");
              } else {
                  if (!newPwd.equals(repeatPwd)) {
                      AtyChangePwd.showToast(pwdActivity, "新密码两次输入不一致");
                  } else {
                      AtyChangePwd.submit(pwdActivity);
                  }
              }
          } else {
              AtyChangePwd.showToast(pwdActivity, "输入信息不完整");
          }
          break;
    }
  }
}
