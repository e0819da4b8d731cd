/*
 * Changes the funds password of the signed-in user. onClick checks the three inputs on the UI
 * thread, then runs a ChangePwdTask that AES-encrypts the current and new passwords and sends
 * them, with the account's firm id, trader number and bank id, through
 * MidserviceAdapter.queryMF1903. The task shows a non-cancelable loading dialog before the
 * request. When the result map comes back, it either clears the funds login and the inputs and
 * moves to AtyMine, or shows the server's MSG (or a default failure text) through showAlertExit.
 * One task instance is reused until it finishes, and the UserAccount read in onCreate feeds both
 * the request and the success handling.
 */
package com.quarilia.mit_atrade.funds;

import android.content.Intent;
import android.graphics.Color;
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
import com.quarilia.mit_atrade.adapter.MidserviceAdapter;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.util.encrypt.AesEncryptor;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.commons.util.html.HtmlUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.LoadingDialog;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trapattern.auction.trade.AtyMine;
import com.quarilia.mit_atrade.trapattern.common.entity.UserAccount;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改资金密码
 */

public class AtyChangeFundsPwd extends AtyBase implements View.OnClickListener {
    /**
     * Tag for the debug and info logging of the server response in ChangePwdTask.onPostExecute.
     */
    private static final String logTag = AppLog.makeTag(AtyChangeFundsPwd.class);

    private TextView titleView;
    private ImageButton backButton;
    private EditText currentPwdInput;
    private EditText newPwdInput;
    private EditText repeatPwdInput;
    private Button submitButton;
    /**
     * An AsyncTask can be executed only once, so onClick replaces this with a fresh instance after
     * it reaches FINISHED; while it is RUNNING, further submits only show a toast.
     */
    private ChangePwdTask changePwdTask;
    private LoadingDialog loadingDialog;
    /**
     * Read once in onCreate from the app settings; supplies the firm id, trader number and bank id
     * for the request, and its funds login is cleared after a successful change.
     */
    private UserAccount account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_funds_pwd);
        titleView = (TextView) this.findViewById(R.id.change_pwd_title);
        String subtitle = getResources().getString(R.string.sub_title);
        // The title joins a fixed caption with the sub_title string resource.
        titleView.setText("修改资金密码" + subtitle);
        backButton = (ImageButton) this.findViewById(R.id.change_pwd_ibtn_back);
        backButton.setOnClickListener(this);

        // On API 19 and up the status bar is made translucent and tinted with top_bg. On 21 and up
        // the translucent flag is removed again and the bar is drawn transparent, with content
        // laid out beneath it.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 创建状态栏的管理实例
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // 激活状态栏
            tintManager.setStatusBarTintEnabled(true);
            // 激活导航栏
            tintManager.setNavigationBarTintEnabled(true);
            // 设置一个颜色给系统栏
            tintManager.setTintResource(R.color.top_bg);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                //取消透明状态栏
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                //让内容延伸到状态栏下方
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                //允许绘制系统栏背景
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                //设置状态栏背景为透明
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }

        currentPwdInput = (EditText) this.findViewById(R.id.trade_funds_change_pwd_edit_current);
        newPwdInput = (EditText) this.findViewById(R.id.trade_funds_change_pwd_edit_new);
        repeatPwdInput = (EditText) this.findViewById(R.id.trade_funds_change_pwd_edit_repeat);
        submitButton = (Button) this.findViewById(R.id.trade_funds_change_pwd_btn_submit);
        submitButton.setOnClickListener(this);

        // Created up front so that the first submit finds it PENDING and executes this instance.
        changePwdTask = new ChangePwdTask();
        account = ATradeApp.settings.getUserAccount();
        // The task's onPreExecute shows this dialog and onPostExecute dismisses it;
        // setCancelable(false) keeps the user from closing it while the request is in flight.
        loadingDialog = LoadingDialog.create(this);
        loadingDialog.setTitle("操作已经提交");
        LoadingDialog.setMessage("请稍候……");
        loadingDialog.setCancelable(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.trade_funds_change_pwd_btn_submit:
                String currentPwd = currentPwdInput.getText().toString();
                String newPwd = newPwdInput.getText().toString();
                String repeatPwd = repeatPwdInput.getText().toString();

                // The space check runs before the emptiness check, so a new password containing a
                // space is rejected here even when another field is empty; the current password is
                // not checked for spaces.
                if (containsSpace(newPwd) || containsSpace(repeatPwd)) {
                    ToastUtil.show(this, "请不要在密码中包含空格");
                    return;
                }

                if (HtmlUtil.isBlank(currentPwd) || HtmlUtil.isBlank(newPwd) || HtmlUtil.isBlank(repeatPwd)) {
                    ToastUtil.show(this, "输入信息不完整");
                } else {
                    // Length is counted in chars on the untrimmed text, 6 to 15 inclusive:
                    // "abc123" (6) passes, and a 16-character entry gets the length toast.
                    if (newPwd.length() >= 6 && newPwd.length() <= 15) {
                        if (newPwd.equals(repeatPwd)) {
                            if (!TradeFormatUtils.isNetworkAvailable(this)) {
                                ToastUtil.show(this, R.string.network_except);
                            } else {
                                // PENDING runs the instance made in onCreate, RUNNING only warns,
                                // and FINISHED needs a new instance because each AsyncTask may be
                                // executed once.
                                if (changePwdTask.getStatus() == AsyncTask.Status.PENDING) {
                                    changePwdTask.execute();
                                } else if (changePwdTask.getStatus() == AsyncTask.Status.RUNNING) {
                                    ToastUtil.show(this, "请稍后，正在请求...");
                                } else if (changePwdTask.getStatus() == AsyncTask.Status.FINISHED) {
                                    changePwdTask = new ChangePwdTask();
                                    changePwdTask.execute();
                                }
                            }
                        } else {
                            ToastUtil.show(this, "新密码两次输入不一致");
                        }
                    } else {
                        ToastUtil.show(this, "密码长度限制在6到15之间");
                    }
                }
                break;
            case R.id.change_pwd_ibtn_back:
                this.onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Runs sendRequest off the UI thread; the adapter's map becomes the Object result, which
     * onPostExecute casts back to Map<String, Object>.
     */
    private final class ChangePwdTask extends AsyncTask<Object, Integer, Object> {
        @Override
        protected final Object doInBackground(Object... arg0) {
            return sendRequest();
        }

        @Override
        protected final void onPostExecute(Object result) {
            @SuppressWarnings("unchecked")
            Map<String, Object> map = (Map<String, Object>) result;
            super.onPostExecute(map);
            AppLog.debug(logTag, JsonFormatter.formatJson(map.toString(), "  "));
            // Dismissed before any toast, alert or navigation, so the dialog is not left over the
            // next screen.
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            // Only a non-empty map with a STATE key counts as an answer; anything else, such as an
            // empty map, gets the generic failure alert.
            if (map.size() > 0 && map.containsKey("STATE")) {
                AppLog.info(logTag, "修改资金密码响应结果：" + map.toString());
                // STATE "000000" is the only success code; any other value shows MSG when present,
                // or the default text.
                if ("000000".equals(map.get("STATE"))) { // 结果成功
                    // The text comes from appendReloginHint. With MSG "ok" it reads "ok,请重新登录";
                    // with a blank MSG it stays "修改资金密码成功"; with no MSG it is empty.
                    ToastUtil.show(AtyChangeFundsPwd.this, appendReloginHint(map, "修改资金密码成功"));
                    // Clearing the funds login on the shared account goes with the re-login hint
                    // in the toast; the inputs are emptied as well.
                    account.clearFundsLogin();
                    currentPwdInput.setText("");
                    newPwdInput.setText("");
                    repeatPwdInput.setText("");
                    try {
                        // Parses DATAS as JSON without keeping the object; a parse failure is only
                        // printed and does not stop the navigation below.
                        new JSONObject(map.get("DATAS").toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Opens AtyMine and finishes this screen, so Back does not return to the form.
                    Intent intent = new Intent();
                    intent.setClass(AtyChangeFundsPwd.this,AtyMine.class);
                    startActivity(intent);
                    finish();
                } else { // 结果失败
                    if (map.containsKey("MSG")) {
                        showAlertExit(AtyChangeFundsPwd.this, map.get("MSG").toString());
                    } else {
                        showAlertExit(AtyChangeFundsPwd.this, "修改资金密码失败");
                    }
                }
            } else {
                showAlertExit(AtyChangeFundsPwd.this, "修改资金密码失败");
            }
            super.onPostExecute(map);
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }

        /**
         * Builds the MF1903 request. CUSTMONEYPWD and NCUSTMONEYPWD carry the encrypted current
         * and new passwords as strings, and the other entries come from the account. If encryption
         * throws, the exception is printed and the request goes out without those two entries.
         */
        private Map<String, Object> sendRequest() {
            Map<String, Object> request = new HashMap<String, Object>();
            request.put("CUSTTRADEID", account.getFirmId());
            try {
                request.put("CUSTMONEYPWD", new String(AesEncryptor.encrypt(currentPwdInput.getText().toString(), "ENCRYPT_KEY_PLACEHOLDER")));
                request.put("NCUSTMONEYPWD", new String(AesEncryptor.encrypt(newPwdInput.getText().toString(), "ENCRYPT_KEY_PLACEHOLDER")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            request.put("TRADERNO", account.getTraderNo());
            request.put("BANKID", account.getBankId());

            // A new adapter is made for each request; the map that queryMF1903 returns is handed
            // to onPostExecute.
            MidserviceAdapter client = new MidserviceAdapter();
            return client.queryMF1903(request);
        }
    }

    // 有 MSG 时返回 MSG 加重新登录提示，MSG 为空白时返回原消息，无 MSG 时返回空串
    protected static String appendReloginHint(Map<String, Object> result, String msg) {
        // A null map also gives the empty string. MSG is checked through its toString, so a value
        // of any type is accepted.
        if (null != result && !"".equals(result) && null != result.get("MSG")) {
            if (!HtmlUtil.isBlank(result.get("MSG").toString())) {
                msg = result.get("MSG").toString() + "," + "请重新登录";
            }
        } else {
            msg = "";
        }
        return msg;
    }

    private static boolean containsSpace(String string) {
        // Looks only for the ASCII space character; tabs and other whitespace pass this check.
        return string.indexOf(" ") != -1;
    }
}
