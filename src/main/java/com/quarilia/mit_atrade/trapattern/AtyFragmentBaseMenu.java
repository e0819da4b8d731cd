/*
 * Base activity that wraps each subclass screen in a vertical layout with a bottom menu and styles
 * the system bars. onCreate is final and fixes the order of calls: the layout from getLayoutResId
 * is inflated into the menu layout, then initView runs, then the menu is built from
 * getSelectedIndex and the settings' menu style, then initData runs. A static ConnectivityReceiver
 * is shared by all these activities; onResume creates it once and binds it to the resuming
 * activity, and onDestroy unregisters it. Back presses show an exit dialog instead of closing the
 * screen.
 */
package com.quarilia.mit_atrade.trapattern;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.util.network.ConnectivityReceiver;
import com.quarilia.mit_atrade.commons.widget.botmenu.WidgetBottomMenuLayout;
import com.quarilia.mit_atrade.commons.widget.botmenu.BottomMenuItem;
import com.quarilia.mit_atrade.commons.widget.botmenu.style.BottomMenuStyle;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trapattern.common.ExitDialog;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 带底部菜单的FragmentActivity父类
 */
public abstract class AtyFragmentBaseMenu extends FragmentActivity {
    protected WidgetBottomMenuLayout bottomMenuLayout;
    private LayoutInflater layoutInflater;
    protected View contentView;

    //判断网络异常
    public static ConnectivityReceiver connectivityReceiver = null;

    /**
     * 创建底部按钮
     */
    private List<BottomMenuItem> createMenuItems() {
        List<BottomMenuItem> buttonList = new ArrayList<BottomMenuItem>();
        // The highlighted slot; an index equal to or past the label count leaves every button in
        // its normal state.
        int selectedIndex = getSelectedIndex();
        BottomMenuStyle bottomMenu = ATradeApp.settings.getBottomMenuStyle();
        //底部按钮的名字
        String[] names = bottomMenu.getLabels();
        //底部按钮的图片
        int[] imgResIds = bottomMenu.getIcons();

        int[] checkTextColors = bottomMenu.getTextColors();

        int[] uncheckTextColors = bottomMenu.getUnselectedTextColors();

        //选中的按钮换用选中状态的资源
        if (selectedIndex < names.length) {
            // For example, with selectedIndex 1, button 1 takes getSelectedIcons()[1], the
            // selected text colour and the style's background colour, while the other buttons keep
            // their normal values.
            checkTextColors[selectedIndex] = bottomMenu.getBackgroundColor();
            imgResIds[selectedIndex] = bottomMenu.getSelectedIcons()[selectedIndex];
            uncheckTextColors[selectedIndex] = bottomMenu.getSelectedTextColor();
        }
        // The labels set the button count, so the icon and colour arrays must be at least as long
        // as names. checkTextColors feeds each button's background resource, not its text colour.
        for (int i = 0; i < names.length; i++) {
            BottomMenuItem item = new BottomMenuItem();
            item.setText(names[i]);
            item.setTextColor(uncheckTextColors[i]);
            item.setImageResId(imgResIds[i]);
            item.setBackgroundResId(checkTextColors[i]);
            buttonList.add(item);
        }
        return buttonList;
    }

    /**
     * 返回键退出程序
     */
    @Override
    public void onBackPressed() {
        // super is not called, so the back key never closes the screen directly; it only opens the
        // exit dialog.
        ExitDialog.show(this);
    }

    /**
     * 构建底部菜单布局并设置系统栏样式
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ATradeApp.getInstance().registerActivity(this);
        bottomMenuLayout = new WidgetBottomMenuLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        bottomMenuLayout.setOrientation(LinearLayout.VERTICAL);
        bottomMenuLayout.setLayoutParams(params);
        // The menu layout becomes the window content through the View overload; the int overload
        // is overridden below to do nothing.
        setContentView(bottomMenuLayout);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Activities listed here are matched by simple class name and keep an opaque
            // navigation bar, so renaming one of them makes its navigation bar translucent.
            if (!"AtyContractRefuseFrag".equals(this.getClass().getSimpleName())
                    && !"AtyTabMarket".equals(this.getClass().getSimpleName())
                    && !"AtyTabBidMarket".equals(this.getClass().getSimpleName())
                    && !"AtyBuyContractFrag".equals(this.getClass().getSimpleName())
                    && !"AtySellContractFrag".equals(this.getClass().getSimpleName())
                    && !"AtyContractAllFrag".equals(this.getClass().getSimpleName())
                    && !"AtyContractSelfFrag".equals(this.getClass().getSimpleName())
                    && !"AtyContractTransferFrag".equals(this.getClass().getSimpleName())) {
                //以上页面之外才使用透明导航栏
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
            // 绘制系统栏背景
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 状态栏着色
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setTintResource(R.color.top_bg);

            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                // On API 21 and later, the translucent status flag set above is cleared. A
                // transparent status bar colour is used instead, with the layout drawn full-screen
                // behind it.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }

        layoutInflater = LayoutInflater.from(this);
        // Inflated with no parent, then added as a child of the menu layout under any bars styled
        // above.
        contentView = layoutInflater.inflate(getLayoutResId(), null);
        bottomMenuLayout.addView(contentView);
        // initView runs before the menu is built, so subclass views exist at this point but the
        // bottom buttons do not yet.
        initView();
        // getSelectedIndex is called during onCreate, so subclasses must be able to answer it
        // before initData runs.
        bottomMenuLayout.setButtonList(createMenuItems());
        bottomMenuLayout.buildMenu();
        initData();
    }

    @Override
    protected void onDestroy() {
        if (connectivityReceiver != null) {
            try {
                // The receiver is static and shared, so this call can reach an activity it was
                // never registered with. The resulting exception is swallowed so that destruction
                // still reaches super.onDestroy.
                this.unregisterReceiver(connectivityReceiver);
            } catch (IllegalArgumentException e) {
                // Not registered with this activity.
            }
        }
        if (layoutInflater != null) {
            layoutInflater = null;
        }
        if (bottomMenuLayout != null) {
            bottomMenuLayout = null;
        }
        if (contentView != null) {
            contentView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // One receiver is shared by all menu activities. It is created on the first resume, and
        // its toast listener is rebound to each activity as it resumes.
        if (connectivityReceiver == null) {
            // Built with the application context rather than the activity, so the shared instance
            // does not hold on to the first activity.
            connectivityReceiver = new ConnectivityReceiver(getApplicationContext());
        }
        connectivityReceiver.setListener(new ConnectivityToastListener(this));
        connectivityReceiver.register(this);
    }

    /**
     * 内容布局的资源id
     */
    public abstract int getLayoutResId();

    protected abstract void initData();

    protected abstract void initView();

    /**
     * 按钮图标选中的下标
     */
    public abstract int getSelectedIndex();

    @Override
    public void setContentView(int layoutResID) {

    }
}
