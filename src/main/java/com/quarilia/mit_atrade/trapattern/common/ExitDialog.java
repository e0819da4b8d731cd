/*
 * Builds a full-screen exit confirmation popup over any activity and shows it at once. The cancel
 * button is wired to ExitCancelListener and the confirm button to ExitConfirmListener. The popup
 * sits in a package-visible static field so that ExitConfirmListener can check it is still showing
 * before it acts. Each call to show replaces the popup and activity saved by the call before it.
 */
package com.quarilia.mit_atrade.trapattern.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.gp.R;

/**
 * 显示 退出 Popup 的方法 二级主菜单页面 三级主菜单页面 退出 Popup
 */
public class ExitDialog {

    private static final String tag = AppLog.makeTag(ExitDialog.class);
    /**
     * 弹出框对象
     */
    static PopupWindow popup;
    /**
     * 各个页面的上下文对象
     */
    private static Activity activity;

    /**
     * 退出Popup，静态方法，供外部调用
     *
     * @param a 页面对象
     */
    public static void show(Activity a) {
        activity = a;
        // 创建弹出框
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.dialog_exit, null, true);

        // 关闭按钮
        ImageButton cancleButton = (ImageButton) view.findViewById(R.id.exit_bt_cancle);
        ImageButton sureButton = (ImageButton) view.findViewById(R.id.exit_bt_sure);

        cancleButton.requestFocus();
        cancleButton.setOnClickListener(new ExitCancelListener());
        sureButton.setOnClickListener(new ExitConfirmListener(a));

        popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background drawable is set so that the focusable popup can be closed by touching
        // outside it or pressing Back.
        popup.setBackgroundDrawable(new BitmapDrawable());

        popup.showAtLocation(view, Gravity.CENTER, 0, 0);
        popup.update();
    }

}
