/*
 * Handles the logout confirm button shown over an activity that is not a menu page. It clears the
 * saved account, login session and trade data, stops the trade background service, and replaces
 * the activity with AtyLogin, without running LogoutDialog's server logout task.
 */
package com.quarilia.mit_atrade.trapattern.common;

import android.content.Intent;
import android.view.View;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.trade.service.TradeBackService;
import com.quarilia.mit_atrade.trapattern.common.activity.AtyLogin;

//登出页面确定按钮监听
final class ActivityLogoutConfirmListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        // This acts only while LogoutDialog's popup is still showing, so a click after the popup
        // has closed does nothing.
        if (LogoutDialog.popup != null && LogoutDialog.popup.isShowing()) {
            ATradeApp.settings.getUserAccount().reset();

            // 登录会话数据置空
            ATradeApp.loginSession = null;
            LogoutDialog.popup.dismiss();

            // 交易的相关数据置为空
            ATradeApp.tradeInfo = null;
            ATradeApp.tradeInfoMap.clear();

            // 停止后台服务
            Intent intent = new Intent(LogoutDialog.activity, TradeBackService.class);
            LogoutDialog.activity.stopService(intent);

            Intent intent1 = new Intent();
            intent1.setClass(LogoutDialog.activity, AtyLogin.class);
            LogoutDialog.activity.startActivity(intent1);
            LogoutDialog.activity.finish();
        }
    }
}
