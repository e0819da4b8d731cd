/*
 * Stops the three background services by explicit intent, then hands over to ATradeApp.exitApp to
 * end the screens; the given activity serves only as the context for those intents.
 */
package com.quarilia.mit_atrade.commons.util;

import android.app.Activity;
import android.content.Intent;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.service.BackGoService;
import com.quarilia.mit_atrade.market.service.MarketBackService;
import com.quarilia.mit_atrade.trade.service.TradeBackService;

/**
 * 退出程序：关闭通信、行情、交易后台服务后结束全部画面
 */
public final class ExitHelper {

    private static final String TAG = AppLog.makeTag(ExitHelper.class);

    private final Activity activity;

    public ExitHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param exitData 退出画面带来的数据，只记入日志
     */
    public void exit(Object exitData) {
        // exitData is joined with +, so null logs as "null" and any other object through its
        // toString.
        AppLog.log(TAG, "退出程序：" + exitData);
        // 关闭通信后台服务
        activity.stopService(new Intent(activity, BackGoService.class));
        // 关闭行情后台服务
        activity.stopService(new Intent(activity, MarketBackService.class));
        // 关闭交易后台服务
        activity.stopService(new Intent(activity, TradeBackService.class));
        // 退出程序
        ATradeApp.getInstance().exitApp();
    }
}
