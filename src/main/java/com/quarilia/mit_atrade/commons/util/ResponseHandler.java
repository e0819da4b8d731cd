/*
 * Interprets the STATE field of a server response map. Session-loss codes open a relogin dialog
 * whose button runs LoginRedirectListener. Codes 11111, 11114 and 102 show a toast, and any other
 * state with a MSG goes to the callback or, failing that, to a toast. The static messageDialog is
 * shared by every handler, so only one relogin dialog is open at a time.
 */
package com.quarilia.mit_atrade.commons.util;

import android.content.Context;
import android.widget.Toast;

import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.map.MapUtils;
import com.quarilia.mit_atrade.commons.widget.dialog.MessageDialog;
import com.quarilia.mit_atrade.gp.R;

import java.util.Map;

/**
 * 处理响应返回的state
 */

public final class ResponseHandler {

    /**
     * Kept across calls: passing null to handleResponse leaves the callback from an earlier call
     * in place.
     */
    private StateCallback callback;

    private Context context;

    /**
     * Read only in the default branch, when no callback is set.
     */
    private boolean showToastOnError;

    /**
     * Static, so a dialog showing from any handler or screen blocks a second one.
     */
    private static MessageDialog messageDialog;

    public interface StateCallback {
        void onStateError(int state, String errorMsg);
    }

    /**
     * 处理响应返回的state
     *
     * @param callback       回调
     * @param context        上下文
     * @param map            响应信息
     * @param showToastOnErr 无回调时是否提示异常信息
     */
    public final void handleResponse(StateCallback callback, Context context, Map<String, ?> map, boolean showToastOnErr) {
        if (callback != null) {
            this.callback = callback;
        }
        this.context = context;
        this.showToastOnError = showToastOnErr;

        // A response without a non-empty STATE is only logged.
        if (MapUtils.hasNonEmptyValue(map, "STATE")) {
            try {
                // These string codes are checked before the integer switch because Integer.valueOf
                // would throw on them.
                if ("GB2004".equals(map.get("STATE").toString()) || "GB2006".equals(map.get("STATE").toString())) {
                    // 在另外一台设备登录
                    if (messageDialog == null || !messageDialog.isShowing()) {
                        AppLog.log("LOGIN_ON_OTHER_DEVICE", "弹出对话框");
                        messageDialog = buildReloginDialog(context, map);
                        messageDialog.show();
                    }
                    return;
                }
                // Any other non-numeric STATE throws NumberFormatException here, and the catch
                // below shows MSG as a toast.
                switch (Integer.valueOf(map.get("STATE").toString())) {
                    case 11111:
                        // 网络异常
                        Toast.makeText(context, context.getResources().getString(R.string.network_except), Toast.LENGTH_LONG).show();
                        break;
                    case 11114:
                        if (MapUtils.hasNonEmptyValue(map, "MSG")) {
                            Toast.makeText(context, map.get("MSG").toString(), Toast.LENGTH_LONG).show();
                        }
                        break;
                    // Numeric form of the session-loss case, with the same single-dialog guard.
                    case 108:
                        // 在另外一台设备登录
                        if (messageDialog == null || !messageDialog.isShowing()) {
                            AppLog.log("LOGIN_ON_OTHER_DEVICE", "弹出对话框");
                            messageDialog = buildReloginDialog(context, map);
                            messageDialog.show();
                        }
                        break;
                    case 102:
                        if (MapUtils.hasNonEmptyValue(map, "MSG")) {
                            Toast.makeText(context, map.get("MSG").toString(), Toast.LENGTH_LONG).show();
                        }
                        break;
                    // Needs a non-empty MSG. Example: STATE "205" with MSG "x" calls
                    // onStateError(205, "x") when a callback is set, or toasts "x" only if
                    // showToastOnError is true.
                    default:
                        if (MapUtils.hasNonEmptyValue(map, "MSG")) {
                            if (this.callback != null) {
                                int errorState = Integer.valueOf(map.get("STATE").toString());
                                String errorMsg = map.get("MSG").toString();
                                this.callback.onStateError(errorState, errorMsg);
                            } else if (this.showToastOnError) {
                                Toast.makeText(context, map.get("MSG").toString(), Toast.LENGTH_LONG).show();
                            }
                        }
                        break;
                }

            } catch (Exception e) {
                // Any exception in the branches above, including from Toast or resources, ends
                // here and falls back to a MSG toast.
                e.printStackTrace();
                if (MapUtils.hasNonEmptyValue(map, "MSG")) {
                    Toast.makeText(context, map.get("MSG").toString(), Toast.LENGTH_LONG).show();
                }
            }
        } else {
            // 业务异常
            AppLog.log(context.getClass().getName(), "业务异常");
        }
    }

    private MessageDialog buildReloginDialog(Context context, Map<String, ?> map) {
        MessageDialog.AlertDialogBuilder dialogBuilder = new MessageDialog.AlertDialogBuilder(context);

        // The fixed relogin text is set only when the map has a MSG key; otherwise the dialog has
        // a title but no message.
        if (map.containsKey("MSG")) {
            dialogBuilder.setMessage("登录超时，请重新登录！");
        }
        dialogBuilder.setTitle("信息提示");
        dialogBuilder.setPositiveButton("确定", new LoginRedirectListener(this, context));

        return dialogBuilder.create();
    }

}
