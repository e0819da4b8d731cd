/*
 * Checks whether an app with a given package name is installed and opens its launcher screen. Both
 * go through the context's PackageManager and keep no state.
 */
package com.quarilia.mit_atrade.commons.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * 手机中已安装应用的查询及启动
 */
public final class PackageHelper {

    private PackageHelper() {
    }

    /**
     * 手机中是否安装了该包名的应用
     */
    public static boolean isInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package, and that is
            // turned into false. Flags 0 ask for no extra package details.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 启动该包名应用的主界面，应用没有启动界面时不处理
     */
    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // An uninstalled package, or one without a launcher activity, yields a null intent, and
        // then nothing starts.
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
