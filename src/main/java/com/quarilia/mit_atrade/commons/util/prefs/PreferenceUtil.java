/*
 * Reads and writes single values in the app's default SharedPreferences, fetching the preferences
 * again on each call. Writes use commit, which saves to disk synchronously on the calling thread;
 * its success flag is discarded.
 */
package com.quarilia.mit_atrade.commons.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreferences 存取工具类，所有值存在应用默认的配置文件中
 */
public final class PreferenceUtil {

    private PreferenceUtil() {
    }

    private static SharedPreferences getPreferences(Context context) {
        // Going through the application context means every caller reaches the same file, whatever
        // Activity or Service it passes.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /**
     * 是否保存过该key
     */
    public static boolean contains(Context context, String key) {
        return getPreferences(context).contains(key);
    }

    /**
     * 读取字符串，未保存过时为null
     */
    public static String getString(Context context, String key) {
        return getPreferences(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        // Storing null through putString removes the key, so contains then reports false.
        getPreferences(context).edit().putString(key, value).commit();
    }

    /**
     * 读取布尔值，未保存过时为false
     */
    public static Boolean getBoolean(Context context, String key) {
        // The primitive result is boxed, so the returned Boolean is never null.
        return getPreferences(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static long getLong(Context context, String key, long defValue) {
        // defValue is returned only when the key is absent; a key stored with another type makes
        // SharedPreferences throw ClassCastException.
        return getPreferences(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).commit();
    }

    public static void remove(Context context, String key) {
        // Removing a key that was never stored has no effect.
        getPreferences(context).edit().remove(key).commit();
    }
}
