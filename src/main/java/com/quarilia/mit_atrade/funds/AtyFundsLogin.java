/*
 * Performs the funds login for the current account: the firm id is shown read-only, and the user
 * enters the funds password, which LoginTask sends with the firm id through
 * MidserviceAdapter.queryMF1901. On STATE "000000", the fields nested in DATAS.values are copied
 * onto the shared UserAccount. If VERSION is "1", the three password types come from that same
 * response and AtyMine opens at once; otherwise three PwdTypeTask instances (IOTYPE 1, 0, 2) each
 * fill one type, and the third to succeed opens AtyMine. Their completions are counted in
 * pwdTypeCount under a lock on the activity. Failures dismiss the loading dialog and either show a
 * toast or pass the map to the base class helper.
 */
package com.quarilia.mit_atrade.funds;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.MidserviceAdapter;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.util.map.MapUtils;
import com.quarilia.mit_atrade.commons.widget.dialog.LoadingDialog;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trapattern.auction.trade.AtyMine;
import com.quarilia.mit_atrade.trapattern.common.entity.UserAccount;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyFundsLogin extends AtyBase implements View.OnClickListener {
    private static final String logTag = AppLog.makeTag(AtyChangeFundsPwd.class);

    private TextView titleView;
    private ImageButton backButton;
    private EditText accountInput;//账号
    private EditText pwdInput;//密码
    private Button submitButton;
    /**
     * Created on the first submit and replaced after FINISHED, since each AsyncTask can run only
     * once.
     */
    private LoginTask loginTask;
    private LoadingDialog loadingDialog;
    private UserAccount account;
    private MidserviceAdapter serviceClient;//中间服务交互类

    /**
     * Trimmed password read in onClick only for the empty check; LoginTask keeps its own copy,
     * taken in onPreExecute.
     */
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_funds_login);
        titleView = (TextView) this.findViewById(R.id.change_pwd_title);
        String subtitle = getResources().getString(R.string.sub_title);
        titleView.setText("资金登录" + subtitle);
        backButton = (ImageButton) this.findViewById(R.id.change_pwd_ibtn_back);
        backButton.setOnClickListener(this);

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


        accountInput = findViewById(R.id.trade_funds_account);
        pwdInput = (EditText) this.findViewById(R.id.trade_funds_change_pwd_edit_new);
        submitButton = (Button) this.findViewById(R.id.trade_funds_change_pwd_btn_submit);
        submitButton.setOnClickListener(this);
        account = ATradeApp.settings.getUserAccount();
        // The account field shows the firm id and is disabled, so the password is the only value
        // the user types.
        accountInput.setText(account.getFirmId());
        accountInput.setEnabled(false);
        //初始化中间服务交易客户端
        serviceClient = new MidserviceAdapter();
        loadingDialog = LoadingDialog.create(this);
        loadingDialog.setTitle("操作已经提交");
        LoadingDialog.setMessage("请稍候……");
        loadingDialog.setCancelable(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.trade_funds_change_pwd_btn_submit:
                // Trimmed before the check, so input made only of spaces counts as empty and is
                // rejected.
                password = pwdInput.getText().toString().trim();
                if ("".equals(password)) {
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Hides the soft keyboard from the password field's window once the input has
                // passed the empty check.
                InputMethodManager imm = (InputMethodManager) pwdInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm.isActive()){
                    imm.hideSoftInputFromWindow(pwdInput.getApplicationWindowToken(),0);
                }
                if (!TradeFormatUtils.isNetworkAvailable(this)) {
                    Toast.makeText(this, R.string.network_except, Toast.LENGTH_SHORT).show();
                } else {
                    // Created on the first valid submit, then reused or replaced by status in the
                    // same way as on the change-password screen.
                    if (null == loginTask) {
                        loginTask = new LoginTask();
                    }
                    if (loginTask.getStatus() == AsyncTask.Status.PENDING) {
                        loginTask.execute();
                    } else if (loginTask.getStatus() == AsyncTask.Status.RUNNING) {
                        Toast.makeText(this, "请稍后，正在请求...", Toast.LENGTH_SHORT).show();
                    } else if (loginTask.getStatus() == AsyncTask.Status.FINISHED) {
                        loginTask = new LoginTask();
                        loginTask.execute();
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
     * Its password field shadows the activity's and is refreshed in onPreExecute on the UI thread,
     * so doInBackground sends the trimmed value without reading the view.
     */
    private final class LoginTask extends AsyncTask<Object, Integer, Object> {
        private String password;

        @Override
        protected final Object doInBackground(Object... arg0) {
            Map<String, Object> request = new HashMap<String, Object>();
            request.put("CUSTTRADEID", account.getFirmId());
            request.put("CUSTMONEYPWD", password);
            return serviceClient.queryMF1901(request);
        }

        @Override
        protected final void onPostExecute(Object result) {
            @SuppressWarnings("unchecked")
            Map<String, Object> map = (Map<String, Object>) result;
            super.onPostExecute(map);
            // A non-empty map with STATE is required; otherwise the raw map is logged as an error
            // and a generic toast is shown.
            if (map.size() > 0 && map.containsKey("STATE")) {
                AppLog.info(logTag, "资金登录响应结果：" + map.toString());
                if ("000000".equals(map.get("STATE"))) { // 结果成功
                    try {
                        // The success payload is nested: DATAS is a JSON string whose "values"
                        // member is parsed again, and every key of it is copied as a string, e.g.
                        // {"values":{"BANKID":"01"}} gives mapData BANKID=01.
                        JSONObject resultMap = new JSONObject(map.get("DATAS").toString());
                        Map<String, String> mapData = new HashMap<>();
                        JSONObject value = new JSONObject(resultMap.get("values").toString());
                        Iterator it = value.keys();
                        String key;
                        while (it.hasNext()) {
                            key = (String) it.next();
                            mapData.put(key, value.get(key).toString());
                        }
                        // An empty values object is treated as a failed login: the dialog closes
                        // and a toast asks the user to retry.
                        if (mapData.size() > 0) {
                            //保存用户数据
                            account.setMoneyPwd(pwdInput.getText().toString().trim());
                            // BANKID through MONEYTYPE are read directly; only TRADERNO and
                            // ISQUERY fall back to an empty string when they are absent or empty.
                            account.setBankId(mapData.get("BANKID").toString());
                            account.setBankName(mapData.get("BANKNAME").toString());
                            account.setBankType(mapData.get("BANKTYPE").toString());
                            account.setCustBankAcctNo(mapData.get("CUSTBANKACCTNO").toString());
                            account.setIfRate(mapData.get("IFRATE").toString());
                            account.setMoneyType(mapData.get("MONEYTYPE").toString());
                            if (MapUtils.hasNonEmptyValue(mapData, "TRADERNO")) {
                                account.setTraderNo(mapData.get("TRADERNO").toString());
                            } else {
                                account.setTraderNo("");
                            }

                            if (MapUtils.hasNonEmptyValue(mapData, "ISQUERY")) {
                                account.setIsQuery(mapData.get("ISQUERY").toString());
                            } else {
                                account.setIsQuery("");
                            }

                            // 获取密码类型
                            if (MapUtils.hasNonEmptyValue(mapData, "VERSION")) {
                                // VERSION "1" means the response already carries INPWDTYPE,
                                // OUTPWDTYPE and QUERYPWDTYPE, so no further queries run; any
                                // other or missing VERSION starts the three PwdTypeTask queries.
                                if ("1".equals(mapData.get("VERSION").toString())) {
                                    account.setInPwdType(mapData.get("INPWDTYPE").toString());
                                    account.setOutPwdType(mapData.get("OUTPWDTYPE").toString());
                                    account.setQueryPwdType(mapData.get("QUERYPWDTYPE").toString());
                                    AppLog.info(logTag,"22222222222222222222222");
                                    if (loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                    // The dialog is dismissed first so it does not outlive this
                                    // screen.
                                    openActivity(AtyMine.class, true);
                                } else {
                                    // Queries the in, out and query password types (IOTYPE 1, 0,
                                    // 2); the loading dialog stays up until the first of them
                                    // finishes.
                                    new PwdTypeTask(1).execute();
                                    new PwdTypeTask(0).execute();
                                    new PwdTypeTask(2).execute();
                                }
                            } else {
                                new PwdTypeTask(1).execute();
                                new PwdTypeTask(0).execute();
                                new PwdTypeTask(2).execute();
                            }
                        } else {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            Toast.makeText(AtyFundsLogin.this, "登录异常，请检查后重试！", Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // A JSONException from either parse dismisses the dialog and passes the
                        // raw map to the base class helper.
                        helper.handleResponse(null, AtyFundsLogin.this, map, true);
                    }
                } else {
                    // On a non-success STATE, an MSG inside the DATAS JSON takes precedence over a
                    // top-level MSG. A DATAS that is not JSON, or that has no MSG (JSONObject.get
                    // throws), shows the generic toast instead.
                    if (map.containsKey("DATAS")) {
                        try {
                            JSONObject resultMap = new JSONObject(map.get("DATAS").toString());
                            if (resultMap.get("MSG") != null) {
                                Toast.makeText(AtyFundsLogin.this, resultMap.get("MSG").toString(), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(AtyFundsLogin.this, "登录异常，请检查后重试！", Toast.LENGTH_LONG).show();
                        }
                    } else if (map.containsKey("MSG")) {
                        helper.handleResponse(null, AtyFundsLogin.this, map, true);
                    } else {
                        Toast.makeText(AtyFundsLogin.this, "登录异常，请检查后重试！", Toast.LENGTH_LONG).show();
                        AppLog.info(logTag, "资金登录响应响应失败：" + map.toString());
                    }
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // The password field is cleared after every rejected login, whichever message
                    // was shown.
                    pwdInput.setText("");
                }
            } else {
                Log.e(logTag, "资金登录响应响应异常：" + map.toString());
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(AtyFundsLogin.this, "登录异常，请检查后重试！", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
            // Snapshot taken on the UI thread just before doInBackground, which sends this value
            // as CUSTMONEYPWD.
            password = pwdInput.getText().toString().trim();
        }
    }

    // 获取密码类型的异步任务
    private int pwdTypeCount = 0;  // 计数器，查询三次结果之后，跳转到"我的"界面

    /**
     * pwdType picks the account field the answer fills: 0 for out, 1 for in, 2 for query. Any
     * other value fills nothing but still counts toward the three completions.
     */
    private final class PwdTypeTask extends AsyncTask<Object, Integer, Object> {
        private int pwdType = 0;

        public PwdTypeTask(int pswType) {
            this.pwdType = pswType;
        }

        @Override
        protected final Object doInBackground(Object... arg0) {
            Map<String, Object> request = new HashMap<String, Object>();
            request.put("IOTYPE", String.valueOf(pwdType));
            request.put("BANKID", account.getBankId());
            request.put("CUSTTRADEID", account.getFirmId());
            Map<String, Object> result = new HashMap<String, Object>();
            result.put("NEEDFLAG", "Y");
            result.put("PASSTYPE", "1");
            result.put("STATE", "0");
            return result;
        }

        @Override
        protected final void onPostExecute(Object result) {
            @SuppressWarnings("unchecked")
            Map<String, Object> map = (Map<String, Object>) result;
            super.onPostExecute(map);
            // Each of the three tasks dismisses the dialog, so it closes when the first one
            // finishes.
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // A failed answer goes to the helper and is not counted, so a single failure keeps
            // pwdTypeCount below 3 and AtyMine does not open.
            if (TradeFormatUtils.isStateOk(map)) {
                if (map.containsKey("NEEDFLAG") && null != map.get("NEEDFLAG")) {
                    String needFlag = map.get("NEEDFLAG").toString();
                    String passType = map.get("PASSTYPE").toString();
                    // The type is stored only when NEEDFLAG is exactly "Y"; otherwise the account
                    // keeps its earlier value for that type.
                    if (needFlag.equals("Y")) {
                        switch (pwdType) {
                            case 0:
                                account.setOutPwdType(passType);
                                break;
                            case 1:
                                account.setInPwdType(passType);
                                break;
                            case 2:
                                account.setQueryPwdType(passType);
                                break;
                        }
                    }
                }

                // The counter lives on the activity and is not reset in this file. Answers for
                // types 1, 0 and 2 take it to 1, 2 and 3, and only the third opens AtyMine.
                synchronized (AtyFundsLogin.this) {
                    ++pwdTypeCount;
                    AppLog.debug(logTag, "mPswTypeNum = " + pwdTypeCount);
                    if (pwdTypeCount == 3) {
                        String str = "payPwdType = " + account.getPayPwdType()
                                + "gainPwdType = " + account.getGainPwdType()
                                + "remainPwdType = " + account.getRemainPwdType();
                        AppLog.debug(logTag, str);
                        openActivity(AtyMine.class, true);
                    }
                }
            } else {
                helper.handleResponse(null, AtyFundsLogin.this, map, true);
            }
        }
    }

}
