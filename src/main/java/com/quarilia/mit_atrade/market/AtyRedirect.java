/*
 * Transit screen: it registers with the application and shows the market tab layout. Each time it
 * comes to the foreground, it shows a progress dialog and starts a new RedirectThread, and a
 * RedirectHandler is created for it on this activity.
 */
package com.quarilia.mit_atrade.market;

import android.os.Bundle;
import android.os.Handler;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.util.ProgressDialogUtils;
import com.quarilia.mit_atrade.gp.R;

/**
 * 界面跳转中转页面
 */
public class AtyRedirect extends AtyBase {
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ATradeApp.getInstance().registerActivity(this);
        this.setContentView(R.layout.activity_market_tab);
        handler = new RedirectHandler(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ProgressDialogUtils.showProgress(this);
        new RedirectThread(this).start();
    }

}
