/*
 * Lets a trader change their password. The current and new password inputs feed a background
 * request, and its result either sends the user to the login screen or shows an error. onCreate
 * sets up the views, the loading dialog and the first task; submit starts the task when the
 * network is up, and the task shows the dialog before the request and hides it after. The request
 * fields depend on ATradeApp.pattern, and the response's STATE and MSG entries decide the outcome.
 * Leaving the screen reopens the auction screen when the ORIGINAL_PWD extra is set.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.commons.util.html.HtmlUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.LoadingDialog;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.activity.AtyLogin;
import com.quarilia.mit_atrade.trapattern.common.activity.Mt1103Api;
import com.quarilia.mit_atrade.trapattern.common.entity.UserAccount;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyChangePwd extends AtyBase implements View.OnClickListener {
    private static final String TAG = AppLog.makeTag(AtyChangePwd.class);
    /**
     * submit replaces this once it has finished, because an AsyncTask can run only once.
     */
    ChangePwdTask changePwdTask;
    private TextView titleView;
    private ImageButton backButton;
    private Button submitButton;
    EditText currentPwdInput;
    EditText newPwdInput;
    EditText repeatPwdInput;
    private UserAccount traderInfo;
    private LoadingDialog loadingDialog;
    /**
     * Set on the submit button in onCreate, so submit clicks go through this object rather than
     * through onClick.
     */
    View.OnClickListener submitListener = new PasswordSubmitListener(this);

    /**
     * Builds the success toast text. A null result, or one with no MSG entry, gives an empty
     * string. A MSG that HtmlUtil.isEmpty rejects keeps msg. Otherwise the result is MSG plus a
     * comma and a fixed suffix, so a MSG of "OK" yields "OK," followed by the suffix.
     */
    protected static String resolveMessage(Map<String, Object> result, String msg) {
        String msgInfo = msg;
        if ((result != null) && (!"".equals(result)) && (result.get("MSG") != null)) {
            if (!HtmlUtil.isEmpty(result.get("MSG").toString())) {
                msgInfo = result.get("MSG").toString();
                msgInfo = msgInfo + "," + "请重新登录";
            }
        } else {
            msgInfo = "";
        }
        return msgInfo;
    }

    static void showToast(AtyChangePwd activity, String msg) {
        ToastUtil.show(activity, msg);
    }

    /**
     * Checks only for the ASCII space character, so tabs and other whitespace return false; a null
     * text throws.
     */
    static boolean containsSpace(String text) {
        return text.indexOf(" ") != -1;
    }

    // Runs the change-password task; a finished task is replaced by a new one.
    static void submit(AtyChangePwd activity) {
        // With no network nothing is sent and only an error toast appears. A PENDING task is the
        // one made in onCreate and is started directly. A RUNNING task gets a wait toast instead,
        // so a second request is not started.
        if (TradeFormatUtils.isNetworkAvailable(activity)) {
            if (activity.changePwdTask.getStatus() == AsyncTask.Status.PENDING) {
                activity.changePwdTask.execute(new Void[0]);
            } else if (activity.changePwdTask.getStatus() == AsyncTask.Status.RUNNING) {
                ToastUtil.show(activity, "请稍后，正在请求...");
            } else if (activity.changePwdTask.getStatus() == AsyncTask.Status.FINISHED) {
                activity.changePwdTask = activity.new ChangePwdTask();
                activity.changePwdTask.execute(new Void[0]);
            }
        } else {
            ToastUtil.show(activity, R.string.network_except);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The auction screen opens only when the ORIGINAL_PWD extra was passed in; otherwise the
        // activity just finishes.
        if (getIntent().getStringExtra("ORIGINAL_PWD") != null) {
            Intent intent = new Intent();
            intent.setClass(AtyChangePwd.this, com.quarilia.mit_atrade.trapattern.auction.trade.AtyAuction.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_pwd_ibtn_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_change_pwd);
        titleView = (TextView) findViewById(R.id.change_pwd_title);
        titleView.setText("修改密码" + getResources().getString(R.string.sub_title));
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setTintResource(R.color.top_bg);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(0);
            }
        }
        // Created here, before any click can reach submit, which expects changePwdTask to be
        // non-null.
        changePwdTask = new ChangePwdTask();
        traderInfo = ATradeApp.settings.getUserAccount();
        loadingDialog = LoadingDialog.create(this);
        loadingDialog.setTitle("操作已经提交");
        LoadingDialog.setMessage("请稍候……");
        loadingDialog.setCancelable(false);
        currentPwdInput = (EditText) findViewById(R.id.trade_funds_change_pwd_edit_current);
        newPwdInput = (EditText) findViewById(R.id.trade_funds_change_pwd_edit_new);
        repeatPwdInput = (EditText) findViewById(R.id.trade_funds_change_pwd_edit_repeat);
        submitButton = (Button) findViewById(R.id.trade_funds_change_pwd_btn_submit);
        backButton = (ImageButton) findViewById(R.id.change_pwd_ibtn_back);
        submitButton.setOnClickListener(submitListener);
        backButton.setOnClickListener(this);
    }

    /**
     * A raw AsyncTask: doInBackground returns a Map<String, Object> typed as Object, and
     * onPostExecute casts it back.
     */
    private final class ChangePwdTask extends AsyncTask {
        private ChangePwdTask() {
        }

        @Override
        protected final Object doInBackground(Object[] paramArrayOfParams) {
            Map<String, Object> params = new HashMap();
            Map<String, Object> result = new HashMap();
            // JQ sends pwd and newPwd. SALE sends TRADERID, TRADEPWD and NEWPWD. Any other pattern
            // sends nothing and returns the empty map, which onPostExecute reports as a failure.
            if (ATradePattern.EnumPattern.JQ == ATradeApp.pattern) {
                params.put("pwd", currentPwdInput.getText().toString());
                params.put("newPwd", newPwdInput.getText().toString());
                result = new Mt1103Api().queryMt1103(params);
            } else if (ATradePattern.EnumPattern.SALE == ATradeApp.pattern) {
                params.put("TRADERID", traderInfo.getTraderId());
                params.put("TRADEPWD", currentPwdInput.getText().toString());
                params.put("NEWPWD", newPwdInput.getText().toString());
                result = new Mt1103Api().queryMt1103(params);
            }
            return result;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected final void onPostExecute(Object paramObject) {
            Map<String, Object> result = (Map) paramObject;
            super.onPostExecute(result);
            AppLog.d(TAG, JsonFormatter.formatJson(result.toString(), "  "));

            // onPreExecute showed the dialog, so it is dismissed here before any outcome is shown.
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            // An empty map, or one without STATE, as when no request was made, ends in the failure
            // alert without the response being logged.
            if (result.size() <= 0 || !result.containsKey("STATE")) {
                showAlertExit(AtyChangePwd.this, "操作失败");
                return;
            }
            AppLog.log(TAG, "修改密码响应结果：" + result.toString());
            // Only a STATE of "000000" counts as success: traderInfo.reset() is called, the login
            // screen opens and this activity finishes. If the response has no MSG, the toast text
            // is an empty string, because resolveMessage then ignores its fallback.
            if ("000000".equals(result.get("STATE"))) {
                ToastUtil.show(AtyChangePwd.this, resolveMessage(result, "修改密码成功,请重新登录"));
                AppLog.log(TAG, result + "**************************");
                traderInfo.reset();
                Intent intent = new Intent();
                intent.setClass(AtyChangePwd.this, AtyLogin.class);
                startActivity(intent);
                finish();
                try {
                    if (result.get("DATAS") != null) {
                        new JSONObject(result.get("DATAS").toString());
                    }
                } catch (JSONException paramObj) {
                    paramObj.printStackTrace();
                }
            } else if (result.containsKey("MSG")) {
                showAlertExit(AtyChangePwd.this, result.get("MSG").toString());
            } else {
                showAlertExit(AtyChangePwd.this, "操作失败");
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            // The check keeps the dialog from being shown a second time while it is already up.
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }
}
