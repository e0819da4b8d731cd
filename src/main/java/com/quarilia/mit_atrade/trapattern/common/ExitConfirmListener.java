/*
 * Handles the exit confirm button. It stops the communication, market and trade background
 * services, then asks ATradeApp to exit the whole app.
 */
package com.quarilia.mit_atrade.trapattern.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.socket.service.BackGoService;
import com.quarilia.mit_atrade.market.service.MarketBackService;
import com.quarilia.mit_atrade.trade.service.TradeBackService;

//退出监听
final class ExitConfirmListener implements View.OnClickListener {
    ExitConfirmListener(Activity a) {
        this.activity = a;
    }

    // 页面对象
    final Activity activity;

    @Override
    public final void onClick(View v) {
        // This runs only while ExitDialog's popup is showing, so a click after the popup has
        // closed does nothing.
        if (ExitDialog.popup != null && ExitDialog.popup.isShowing()) {
            // 关闭通信后台服务
            Intent intent = new Intent(activity, BackGoService.class);
            // All three services are stopped through the activity given to the constructor, before
            // exitApp runs.
            activity.stopService(intent);
            // 关闭行情后台服务
            Intent intentMarketBackGo = new Intent(activity, MarketBackService.class);
            activity.stopService(intentMarketBackGo);
            // 关闭交易后台服务
            Intent intentTradeBackGo = new Intent(activity, TradeBackService.class);
            activity.stopService(intentTradeBackGo);

            // 退出程序
            ATradeApp.getInstance().exitApp();
        }
    }
}
