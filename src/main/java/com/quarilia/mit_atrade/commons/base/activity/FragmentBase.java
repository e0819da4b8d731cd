/*
 * Base fragment that adds load-on-visible and an idle timeout shared by its subclasses.
 * setUserVisibleHint drives onFragmentVisible, which hides the keyboard and calls the subclass's
 * loadData whenever the fragment becomes visible with a context set. Each onCreate stamps the last
 * active time and restarts one static one-second Timer. Once the configured timeout passes, its
 * IdleCheckTask stops itself and the timer and posts message 90001 to the static FragmentHandler;
 * onStop cancels both. The static timer, task and handler are guarded by the FragmentBase class
 * lock and follow the most recently created fragment.
 */
package com.quarilia.mit_atrade.commons.base.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.inputmethod.InputMethodManager;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.ResponseHandler;
import com.quarilia.mit_atrade.commons.util.html.HtmlUtil;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.confirm.ConfirmDialog;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public abstract class FragmentBase extends Fragment {
    private static final String TAG = AppLog.makeTag(FragmentBase.class);

    public Context context;
    protected ConfirmDialog loadingDialog;
    /**
     * Mirrors the latest user-visible hint.
     */
    protected boolean visible;
    protected boolean loaded;
    public ResponseHandler helper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.info(TAG, "onCreate ---IS CALLED .");
        context = getActivity();
        helper = new ResponseHandler();

        // Replaces the static handler with one bound to this fragment, created on the calling
        // thread.
        handler = new FragmentHandler(this);

        //设置点击时间
        ATradeApp.settings.setLastActiveTime(System.currentTimeMillis());
        // Cancelling any earlier timer first keeps at most one idle timer across all fragments.
        // The first check runs after 1 s and then every 1 s.
        synchronized (FragmentBase.class) {
            if (idleTimer != null) {
                idleTimer.cancel();
            }
            idleTask = new IdleCheckTask();
            idleTimer = new Timer();
            idleTimer.schedule(idleTask, 1000, 1000);
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onCreate, while context is still null. onFragmentVisible then
        // only logs, and loadData waits for a later visible hint.
        if (getUserVisibleHint()) {
            visible = true;
            onFragmentVisible();
        } else {
            visible = false;
            onFragmentInvisible();
        }
    }

    public void onFragmentVisible() {
        if (context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive() && ((Activity) context).getCurrentFocus() != null) {
                if (((Activity) context).getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            AppLog.info(TAG, "onFragmentVisible -lazyLoadData IS CALLED. ");
            loadData();
        } else {
            AppLog.info(TAG, "onFragmentVisible -mContext IS NULL. ");
        }
    }

    protected abstract void loadData();

    public void onFragmentInvisible() {
    }

    protected String resolveMessage(Map<String, Object> result, String msg) {
        // A null result or a missing MSG gives "". A non-empty MSG becomes, for
        // example, "X" -> "X,请重新登录". Otherwise msg is returned as passed.
        if (result == null || "".equals(result) || result.get("MSG") == null) {
            msg = "";
        } else {
            if (!HtmlUtil.isEmpty(result.get("MSG").toString())) {//重新登录
                msg = result.get("MSG").toString() + "," + "请重新登录";
            }
        }
        return msg;
    }

    public void showMessage(Context context, String showMessage) {
        // Created once with the first context passed and reused for later messages.
        if (loadingDialog == null) {
            loadingDialog = new ConfirmDialog(context);
        }
        loadingDialog.setMessage(showMessage).setPositiveButton("确定", new FragmentDismissListener(this));
        loadingDialog.create(false).show();
    }

    public void showToast(String message) {
        // getActivity is null once the fragment is detached, and then the toast is skipped.
        if (getActivity() != null) {
            ToastUtil.show(getActivity(), message);
        }
    }

    public void showToast(int resId) {
        if (getActivity() != null) {
            ToastUtil.show(getActivity(), resId);
        }
    }

    @Override
    public void onStop() {
        // Stopping any fragment stops the shared idle check, even one another fragment started;
        // the next onCreate starts a new one.
        synchronized (FragmentBase.class) {
            if (idleTask != null) {
                idleTask.cancel();
                idleTask = null;
            }
            if (idleTimer != null) {
                idleTimer.cancel();
                idleTimer = null;
            }
        }
        super.onStop();
    }

    private final class IdleCheckTask extends TimerTask {
        @Override
        public final void run() {
            // Compares milliseconds as floats. A timeout of 5 minutes gives 5 * 60 * 1000 =
            // 300000, so the task fires once the last activity is at least 300000 ms old.
            float elapsed = System.currentTimeMillis() - ATradeApp.settings.getLastActiveTime();
            float timeoutInterval = ATradeApp.settings.getTimeoutMinutes() * 60 * 1000;
            if (elapsed >= timeoutInterval) {
                // If onStop or a newer onCreate has already replaced idleTask, this task returns
                // without posting or touching the newer timer. Otherwise it clears the static
                // state and posts once.
                synchronized (FragmentBase.class) {
                    cancel();
                    if (idleTask != this) {
                        return;
                    }
                    idleTask = null;
                    if (idleTimer != null) {
                        idleTimer.cancel();
                        idleTimer = null;
                    }
                }
                // Handled on the thread that created the handler in onCreate, not on this timer
                // thread.
                Message message = new Message();
                message.what = 90001;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Static, so one timer and task serve every FragmentBase; they are read and written under the
     * FragmentBase class lock.
     */
    private static Timer idleTimer;
    private static TimerTask idleTask;

    /**
     * Set by each onCreate; the idle task posts to whichever handler was set last.
     */
    private static Handler handler;

}
