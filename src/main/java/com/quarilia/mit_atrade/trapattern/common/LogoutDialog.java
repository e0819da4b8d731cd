/*
 * Shows a full-screen logout confirmation popup and, for menu pages, runs the server logout
 * request. The two showLogoutDialog overloads differ in their confirm handler. The
 * AtyFragmentBaseMenu one uses MenuLogoutConfirmListener, which calls startLogoutTask, while the
 * Activity one uses ActivityLogoutConfirmListener, which clears state locally. The popup, activity
 * and menu are static fields shared with those listeners and with LogoutTask, so each show call
 * overwrites what earlier calls set.
 */
package com.quarilia.mit_atrade.trapattern.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.html.HtmlUtil;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trapattern.AtyFragmentBaseMenu;
import com.quarilia.mit_atrade.trapattern.common.activity.AtyLogin;

import java.util.HashMap;
import java.util.Map;

/**
 * 显示 登出 Popup 的方法 二级主菜单页面 三级主菜单页面  登出 Popup（供 图片选项 账户选项 功能选项的 退出方法调用）
 */
public class LogoutDialog {

    private static final String tag = AppLog.makeTag(LogoutDialog.class);

    /**
     * 弹出框对象
     */
    static PopupWindow popup;
    /**
     * 各个页面的上下文对象
     */
    static Activity activity;
    /**
     * 二级主菜单页面对象，在二级主菜单页面调用的时候，非空
     */
    static AtyFragmentBaseMenu menu = null;
    /**
     * 退出Popup，静态方法，供外部调用
     *
     * @param a 二级主菜单页面对象
     */
    public static void showLogoutDialog(AtyFragmentBaseMenu a) {
        // The menu page is also the activity that the logout task checks and finishes.
        menu = a;
        // activity is set as well because the network check in startLogoutTask and the success
        // path in LogoutTask both use activity, not menu.
        activity = a;
        // 创建弹出框
        LayoutInflater inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.dialog_logout, null, true);

        // 关闭按钮
        ImageButton cancleButton = (ImageButton) view.findViewById(R.id.logout_bt_cancle);
        ImageButton sureButton = (ImageButton) view.findViewById(R.id.logout_bt_sure);

        cancleButton.requestFocus();
        cancleButton.setOnClickListener(new MenuLogoutCancelListener());
        sureButton.setOnClickListener(new MenuLogoutConfirmListener());

        popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.setBackgroundDrawable(new BitmapDrawable());

        popup.showAtLocation(view, Gravity.CENTER, 0, 0);
        popup.update();
    }

    /**
     * 退出Popup，静态方法，供外部调用
     *
     * @param a 非 二级主菜单页面对象
     */
    public static void showLogoutDialog(Activity a) {
        // menu is not touched here, so it keeps the value from any earlier menu call, or stays
        // null if there was none.
        activity = a;
        // 创建弹出框
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.dialog_logout, null, true);

        // 关闭按钮
        ImageButton cancleButton = (ImageButton) view.findViewById(R.id.logout_bt_cancle);

        ImageButton sureButton = (ImageButton) view.findViewById(R.id.logout_bt_sure);

        cancleButton.requestFocus();
        cancleButton.setOnClickListener(new ActivityLogoutCancelListener());
        sureButton.setOnClickListener(new ActivityLogoutConfirmListener());

        popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.setBackgroundDrawable(new BitmapDrawable());

        popup.showAtLocation(view, Gravity.CENTER, 0, 0);
        popup.update();
    }

    /**
     * 网络可用时启动登出任务，任务正在执行时提示等待
     */
    static void startLogoutTask() {
        // One task instance is kept in a static field and created lazily on first use.
        if(logoutTask == null){
            logoutTask = new LogoutTask();
        }
        //判断网络是否可用
        boolean networkState = TradeFormatUtils.isNetworkAvailable(activity);
        if (networkState){
            // An AsyncTask can execute only once, so the status decides the step. PENDING runs the
            // current instance, RUNNING only asks the user to wait, and FINISHED is replaced by a
            // fresh instance first. Repeated confirms therefore never start two requests at once.
            if (logoutTask.getStatus() == AsyncTask.Status.PENDING) {
                logoutTask.execute();
            } else if (logoutTask.getStatus() == AsyncTask.Status.RUNNING) {
                // These toasts use menu as their context, so this path expects
                // showLogoutDialog(AtyFragmentBaseMenu) to have run first.
                ToastUtil.show(menu, "请稍后，正在请求...");
            } else if (logoutTask.getStatus() == AsyncTask.Status.FINISHED) {
                logoutTask = new LogoutTask();
                logoutTask.execute();
            }

        }else{
            ToastUtil.show(menu, R.string.network_except);
        }
    }

    /**
     * 登出异步任务（登出、退出时通讯）
     */
    static LogoutTask logoutTask;
    private static final class LogoutTask extends AsyncTask<Object, Integer, Object> {
        private LogoutTask() {}

        @Override
        protected Object doInBackground(Object... params) {
            final Map<String, String> map = new HashMap<String, String>();
            // The request carries only PWDINDEX: the saved account's login terminal id as a
            // string, sent through queryMt1008.
            map.put("PWDINDEX", String.valueOf(ATradeApp.settings.getUserAccount().getLoginTerminalId()));

            CommonAdapter adapter = new CommonAdapter();

            return adapter.queryMt1008(map);
        }

        @Override
        protected void onPostExecute(Object map) {
            // 提交后运行UI线程
            @SuppressWarnings("unchecked")
            final Map<String, Object> m = (Map<String, Object>) map;
            super.onPostExecute(m);

            // The whole reply is pretty-printed to the debug log with two-space indentation.
            AppLog.debug(tag, JsonFormatter.formatJson(m.toString(), "  "));

            // 操作成功
            if (TradeFormatUtils.isStateOk(m)) {
                // On success the saved account and the session are cleared before the popup closes
                // and AtyLogin replaces the activity. Unlike ActivityLogoutConfirmListener, this
                // path leaves trade data and services untouched.
                ATradeApp.settings.getUserAccount().reset();

                // 登录会话数据置空
                ATradeApp.loginSession = null;

                popup.dismiss();
                Intent intent = new Intent();
                intent.setClass(activity, AtyLogin.class);
                activity.startActivity(intent);
                activity.finish();
            } else {
                // On failure the popup stays open. The server's MSG is shown when it is non-empty,
                // and a generic retry message otherwise. The reply must hold MSG, because toString
                // is called on it directly.
                Toast.makeText(menu,
                        !HtmlUtil.isEmpty(m.get("MSG").toString()) ? m.get("MSG").toString()
                                : "登出失败,请重试", Toast.LENGTH_LONG).show();
            }
        }
    }
}
