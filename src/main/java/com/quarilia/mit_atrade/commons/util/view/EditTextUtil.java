/*
 * Static helpers that read an EditText and switch a group of views on or off together.
 */
package com.quarilia.mit_atrade.commons.util.view;

import android.view.View;
import android.widget.EditText;

import java.util.List;

/**
 * 输入框及输入控件工具类
 */
public final class EditTextUtil {

    private EditTextUtil() {
    }

    /**
     * 输入框去掉首尾空白后不为空
     */
    public static boolean isNotEmpty(EditText editText) {
        // editText must not be null; text that is only whitespace counts as empty.
        return editText.getText().toString().trim().length() > 0;
    }

    /**
     * 启用列表中的控件
     */
    public static void enableViews(List<? extends View> views) {
        setEnabled(views, true);
    }

    /**
     * 禁用列表中的控件
     */
    public static void disableViews(List<? extends View> views) {
        setEnabled(views, false);
    }

    /**
     * The list must not be null; an empty list changes nothing.
     */
    private static void setEnabled(List<? extends View> views, boolean enabled) {
        for (View view : views) {
            view.setEnabled(enabled);
        }
    }
}
