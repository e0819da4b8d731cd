/*
 * Static wrappers over android.util.Log; every method passes the message through String.valueOf,
 * so a null message is logged as the text "null". log, info and i write at info level, debug and d
 * at debug, warn at warn, error at error and print at verbose.
 */
package com.quarilia.mit_atrade.commons.base.log;

import android.util.Log;

/**
 * 日志输出工具类，统一写到 android.util.Log
 */
public final class AppLog {

    private AppLog() {
    }

    /**
     * 由类名生成日志tag
     *
     * @param cls 类
     * @return 类的简单名称
     */
    public static String makeTag(Class<?> cls) {
        // The simple name drops the package, e.g. BackGoService rather than its fully qualified
        // name.
        return cls.getSimpleName();
    }

    /**
     * 普通日志
     */
    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /**
     * 调试日志
     */
    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * 信息日志
     */
    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /**
     * 输出日志
     */
    public static void print(String tag, String msg) {
        // Verbose is the lowest priority, so these lines are the first to be hidden by logcat
        // filtering.
        Log.v(tag, String.valueOf(msg));
    }

    /**
     * 警告日志
     */
    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    /**
     * 错误日志
     */
    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
