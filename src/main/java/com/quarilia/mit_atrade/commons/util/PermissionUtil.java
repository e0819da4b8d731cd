/*
 * Shows a short toast telling the user that the current account lacks permission for the requested
 * action.
 */
package com.quarilia.mit_atrade.commons.util;

import android.content.Context;
import android.widget.Toast;

public final class PermissionUtil {

    public static void showNoPermission(Context context){
        Toast.makeText(context, "当前账号没有执行此功能的权限.", Toast.LENGTH_SHORT).show();
    }
}
