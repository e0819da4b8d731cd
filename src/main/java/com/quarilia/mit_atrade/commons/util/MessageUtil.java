/*
 * Shows toasts through ToastUtil.show.
 */
package com.quarilia.mit_atrade.commons.util;

import android.content.Context;

import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;

/**
 * 消息提示工具类
 */
public final class MessageUtil {

    private MessageUtil() {
    }

    /**
     * 以Toast显示消息
     */
    public static void showToast(Context context, String text) {
        ToastUtil.show(context, text);
    }
}
