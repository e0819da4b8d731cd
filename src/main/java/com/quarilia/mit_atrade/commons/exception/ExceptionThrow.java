/*
 * Checked exception whose message joins a type code and a text with ": ", e.g. EXCE_TYPE_BLLERROR
 * with MSG_CONNECT_ERROR gives "BLLERROR: 连接服务器失败".
 */
package com.quarilia.mit_atrade.commons.exception;

/**
 * 业务及通信异常
 */
public class ExceptionThrow extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * 异常类型：业务逻辑错误
     */
    public static final String EXCE_TYPE_BLLERROR = "BLLERROR";

    /**
     * 异常信息：连接服务器失败
     */
    public static final String MSG_CONNECT_ERROR = "连接服务器失败";

    /**
     * @param type    异常类型
     * @param message 异常信息
     */
    public ExceptionThrow(String type, String message) {
        super(type + ": " + message);
    }
}
