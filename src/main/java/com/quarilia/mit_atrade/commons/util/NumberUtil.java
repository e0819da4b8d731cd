/*
 * Converts loosely typed values into an int or a two-decimal display string.
 */
package com.quarilia.mit_atrade.commons.util;

import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;

/**
 * 数字转换工具类
 */
public final class NumberUtil {

    private NumberUtil() {
    }

    /**
     * 转换成int：数字取整数部分，文字按NumberFormatUtils.parseIntegerSafe解析，null为0
     */
    public static int toInt(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Number) {
            // intValue truncates toward zero, e.g. 3.9 gives 3 and -3.9 gives -3.
            return ((Number) value).intValue();
        }
        return NumberFormatUtils.parseIntegerSafe(value.toString().trim()).intValue();
    }

    /**
     * 格式化成输入框显示的数字，保留两位小数，整数及.0/.00结尾的去掉小数部分，空值为0
     */
    public static String formatNumber(String value) {
        // Surrounding whitespace is trimmed first; null is passed through to roundToScale as null.
        return NumberFormatUtils.roundToScale(value == null ? null : value.trim(), 2);
    }
}
