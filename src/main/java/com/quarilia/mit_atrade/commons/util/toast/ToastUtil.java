package com.quarilia.mit_atrade.commons.util.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 提示工具类
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    /**
     * 显示文字提示
     *
     * @param context 上下文
     * @param text    提示内容
     */
    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示资源中的文字提示
     *
     * @param context 上下文
     * @param resId   字符串资源id
     */
    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
