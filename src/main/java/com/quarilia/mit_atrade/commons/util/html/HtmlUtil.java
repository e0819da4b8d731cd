/*
 * Static null-tolerant string checks, plus conversion of HTML markup to trimmed plain text with
 * Android's Html parser.
 */
package com.quarilia.mit_atrade.commons.util.html;

import android.text.Html;

/**
 * 文本检查及HTML文本转换工具类
 */
public final class HtmlUtil {

    private HtmlUtil() {
    }

    /**
     * 为null或长度为0
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 为null或只含空白字符
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 去掉HTML标签，返回纯文本；为空时返回空串
     */
    public static String toPlainText(String html) {
        if (isEmpty(html)) {
            return "";
        }
        // fromHtml drops tags and turns entities into characters; trim then strips leading and
        // trailing whitespace.
        return Html.fromHtml(html).toString().trim();
    }
}
