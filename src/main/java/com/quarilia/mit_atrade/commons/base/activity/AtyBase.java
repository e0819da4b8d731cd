/*
 * Base activity that screens extend to share setup and helpers. onCreate registers the activity
 * with the app, creates a ResponseHandler and registers a local MessageReceiver for the
 * trade-message action; onDestroy unregisters it. onResume points the shared static
 * ConnectivityReceiver at this activity through a new NetworkListener and registers it, so the
 * receiver reports to whichever activity resumed last. Dialog helpers attach small listeners that
 * dismiss, finish, exit or restart at the home screen. Other helpers launch activities, show or
 * hide the keyboard, probe a host and tint the status bar.
 */
package com.quarilia.mit_atrade.commons.base.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.util.ResponseHandler;
import com.quarilia.mit_atrade.commons.util.network.ConnectivityReceiver;
import com.quarilia.mit_atrade.commons.widget.dialog.MessageDialog.AlertDialogBuilder;
import com.quarilia.mit_atrade.gp.R;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public abstract class AtyBase extends AppCompatActivity {
    protected Context context;
    public ResponseHandler helper;
    /**
     * Created lazily by the first dialog helper that needs it and reused by later ones, so it
     * keeps the context passed on that first call.
     */
    protected AlertDialogBuilder dialogBuilder;
    /**
     * Static, so every activity shares one receiver. Its listener holds the activity that last
     * resumed.
     */
    public static ConnectivityReceiver connectivityReceiver = null;
    /**
     * Holds only the dialog from showTitledDialog, so that onDestroy can dismiss it; builder
     * dialogs are not kept.
     */
    private Dialog dialog;
    private BroadcastReceiver messageReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new ResponseHandler();
        ATradeApp.getInstance().registerActivity(this);
        context = this;
        //启动广播接收器：
        messageReceiver = new MessageReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quarilia.message_TRADE_ACTION");
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, filter);
    }

    /**
     * The View parameter fits the click-handler signature and is not used.
     */
    public void backHome(View v) {
        this.finish();
    }

    /**
     * 确认退出
     *
     * @param context
     * @param message
     */
    public final void showAlertExit(final Context context, String message) {
        // The context matters only when the builder is first created. ExitDialogListener casts
        // this same context to Activity and finishes it, so it must be an Activity.
        if (dialogBuilder == null) {
            dialogBuilder = new AlertDialogBuilder(context);
        }
        dialogBuilder.setTitle("确认")
                .setMessage(message)
                .setPositiveButton("确定", new ExitDialogListener(this, context));
        dialogBuilder.create().show();
    }

    /**
     * 信息提示框
     *
     * @param context
     * @param message
     */
    protected final void showNotice(final Context context, String message) {
        if (dialogBuilder == null) {
            dialogBuilder = new AlertDialogBuilder(context);
        }
        dialogBuilder.setMessage(message)
                .setPositiveButton("确定", new ActivityDismissListener(this));
        dialogBuilder.create().show();
    }

    /**
     * 确认后隐藏提示框，并finish
     *
     * @param context
     * @param message
     */
    protected final void showAlertFinish(final Context context, String message) {
        if (dialogBuilder == null) {
            dialogBuilder = new AlertDialogBuilder(context);
        }
        // Unlike showAlertExit, the button finishes this activity rather than the passed context.
        dialogBuilder.setTitle("确认")
                .setMessage(message)
                .setPositiveButton("确定", new FinishDialogListener(this));
        dialogBuilder.create().show();
    }

    /**
     * 带标题的弹框提示及跳转
     */
    protected final void showTitledDialog(final Context context, String message) {
        // Uses a plain AlertDialog.Builder. Its button resets the current account and restarts at
        // the home screen in a new task.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage(message)
                .setPositiveButton("确定", new HomeRedirectListener(this));
        dialog = builder.create();
        dialog.show();
    }

    public final boolean openActivity(Class<?> pClass) {
        return launchActivity(pClass, false);
    }

    public final boolean openActivity(Class<?> pClass, boolean isFinish) {
        return launchActivity(pClass, isFinish);
    }

    /**
     * Returns false, after printing the stack trace, when starting fails with any exception, for
     * example for an unregistered activity class. finish runs only after a successful start, so a
     * failed launch leaves this activity open.
     */
    private boolean launchActivity(Class<?> pClass, boolean isFinish) {
        boolean rtn = true;
        try {
            Intent intent = new Intent(this, pClass);
            startActivity(intent);
            if (isFinish) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            rtn = false;
        }
        return rtn;
    }

    public void showWindowSoftInput(final View v) {
        // new Handler() takes the calling thread's Looper, so call this from a thread that has
        // one, such as the main thread. The task runs after 100 ms.
        new Handler().postDelayed(new ShowKeyboardTask(this, v), 100);
    }

    public final void hideKeyboard() {
        // Does nothing when no view has focus, since there is then no window token to hide from.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    protected static boolean isHostReachable(String host, int port) {
        // A port of 0 means 80, so isHostReachable(host, 0) tries port 80. connect blocks for up
        // to 10000 ms, so keep this off the main thread. Any IOException, including a timeout or
        // an unresolvable host, gives false.
        if (port == 0) {
            port = 80;
        }
        Socket sock = new Socket();
        boolean status = false;
        try {
            sock.connect(new InetSocketAddress(host, port), 10000);
            status = sock.isConnected();//网络是否畅通
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                sock.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return status;
    }

    protected final void setTransparentStatusBar() {
        // Below KitKat nothing changes. From KitKat the status bar is translucent and tinted
        // bg_page. From Lollipop the translucent flag is cleared again, and the window draws
        // behind a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            //设置沉浸式状态栏颜色
            tintManager.setTintResource(R.color.bg_page);

            //透明状态栏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                // Draw over status bar
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Created once with the application context and shared by all activities. Each resume
        // swaps in a listener bound to this activity before registering.
        if (connectivityReceiver == null) {
            connectivityReceiver = new ConnectivityReceiver(getApplicationContext());
        }
        connectivityReceiver.setListener(new NetworkListener(this));
        connectivityReceiver.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only this activity's registration is removed; the static receiver stays for other
        // activities.
        if (connectivityReceiver != null) {
            try {
                unregisterReceiver(connectivityReceiver);
            } catch (IllegalArgumentException e) {
                // Not registered with this activity.
            }
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
    }
}
