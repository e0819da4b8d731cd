/*
 * Posts a form to a URL through the HttpUtil singleton and returns the response body, or throws
 * ExceptionThrow when the post fails.
 */
package com.quarilia.mit_atrade.commons.util.http;

import com.quarilia.mit_atrade.commons.exception.ExceptionThrow;

import java.util.HashMap;
import java.util.Map;

/**
 * 适配器请求的发送入口：把表单以 POST 方式交给 HttpUtil，返回响应正文。
 */
public final class GuideEnterListener {

    private GuideEnterListener() {
    }

    /**
     * 值为 null 的字段不提交。请求失败（非 200 或网络异常）时抛出连接错误，
     * 与适配器收到不合约定的响应时相同。
     */
    public static String request(String url, Map<String, String> form) throws ExceptionThrow {
        Map<String, Object> params = new HashMap<String, Object>();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            // Entries with a null key or a null value are left out of the request rather than sent
            // empty.
            if (entry.getKey() != null && entry.getValue() != null) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        String result = HttpUtil.getInstance().post(url, params);
        // HttpUtil reports failure by returning the literal string "doPostError" rather than by
        // throwing. A body that is exactly that text is treated as a failure too.
        if ("doPostError".equals(result)) {
            throw new ExceptionThrow(ExceptionThrow.EXCE_TYPE_BLLERROR,
                    ExceptionThrow.MSG_CONNECT_ERROR);
        }
        return result;
    }
}
