/*
 * Base FragmentActivity that registers every instance with the ATradeApp singleton as soon as
 * onCreate runs, and gives subclasses initBase to draw the status bar over their content. A
 * subclass that overrides onCreate must call super to keep that registration.
 */
package com.quarilia.mit_atrade.trapattern;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.gp.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * 不带底部菜单的FragmentActivity父类
 */
public abstract class AtyFragmentBase extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ATradeApp.getInstance().registerActivity(this);
    }

    /**
     * 设置内容布局之后调用：沉浸式状态栏
     */
    protected final void initBase() {
        // Below API 19 nothing changes. On 19 and 20 the status bar is translucent and
        // SystemBarTintManager paints it with R.color.top_bg. From 21 on, the translucent flag is
        // cleared again and the bar is made transparent while the layout extends beneath it.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setTintResource(R.color.top_bg);
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }
}
