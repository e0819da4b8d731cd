/*
 * Runs the trading login screen. It builds the form, draws a captcha generated on the device, and
 * on a valid submit checks that the server host is reachable before starting LoginServiceThread
 * while a timer counts down. Results come back two ways. A local broadcast, handled by
 * ResponseReceiver, chains adapter 0101 (login), 2442 (trader info), TokenLoginTask and then
 * HisDealsTask. Handler messages go to handleLoginMessage for the direct request path, the
 * signature refresh and the version check. The shared state is the static ATradeApp fields and a
 * comma-separated saved-account list in preferences; onResume registers the receiver and binds the
 * service, and onPause undoes both.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.AtyHome;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.service.SocketService;
import com.quarilia.mit_atrade.commons.util.CaptchaGenerator;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.util.map.MapUtils;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.commons.util.prefs.PreferenceUtil;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.MessageDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.LoadingDialog;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.pickup.ReceiveAdrApi;
import com.quarilia.mit_atrade.trade.TradeRequester;
import com.quarilia.mit_atrade.trade.service.TradeBackService;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.entity.EntyPhoneInfo;
import com.quarilia.mit_atrade.trapattern.common.entity.UserAccount;
import com.quarilia.mit_atrade.trapattern.jq.adapter.UserListAdapter;
import com.lidroid.xutils.BitmapUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AtyLogin extends AtyBase implements View.OnClickListener {
    /**
     * Static, so every instance of this screen shares the same single worker thread.
     */
    public static ExecutorService singleExecutor = Executors.newSingleThreadExecutor();
    public static Logger logger = LoggerFactory.getLogger(AtyLogin.class);
    /**
     * Log tag passed to every AppLog.log call in this class.
     */
    static final String TAG = AppLog.makeTag(AtyLogin.class);
    ProgressBar checkCodeProgress;
    ImageView checkCodeImage;
    /**
     * Preference key for the saved-account list, chosen in onResume from ATradeApp.pattern; for a
     * pattern that is neither JQ nor SALE it keeps its earlier value.
     */
    String userListKey;
    /**
     * Separate from progressDialog: this one is dismissed by handleLoginMessage case 1, while
     * progressDialog covers the broadcast-driven login wait.
     */
    LoadingDialog waitDialog;
    Handler handler;
    TelephonyManager telephonyManager;
    DisplayMetrics displayMetrics;
    EntyPhoneInfo phoneInfo;
    String appVersion;
    /**
     * The timer and its task are created on each login submit and cancelled together by
     * onLoginTimeout or by ResponseReceiver; countdownTimer is nulled afterwards.
     */
    TimerTask countdownTask;
    Timer countdownTimer;
    SocketService backService;
    private ResponseReceiver responseReceiver;
    private IntentFilter intentFilter;
    private Intent serviceIntent;
    private LocalBroadcastManager broadcastManager;
    LoadingDialog progressDialog;
    AutoCompleteTextView accountEdit;
    EditText passwordEdit;
    CheckBox saveAccountCheck;
    EditText checkCodeEdit;
    /**
     * Reset to 5 just before each timed login wait is scheduled in onClick.
     */
    int countdown = 20;
    /**
     * Defaults to 1 and is replaced by an Integer "position" extra when the launching intent
     * carries one.
     */
    int position = 1;
    final Handler uiHandler = new LoginFailHandler(this);
    private BitmapUtils bitmapUtils;
    private TextView titleView;
    private CheckBox showPasswordCheck;
    private TextView saveAccountView;
    private TextView useStatementView;
    private CheckBox agreeCheckBox;
    private ImageButton backButton;
    private Button loginButton;
    private Button signUpButton;
    /**
     * Host and port are split out of ATradeApp.serverAddress in onCreate and used only by the
     * ServerCheckTask reachability probe.
     */
    private String serverHost;
    private int serverPort;
    /**
     * Lower-cased captcha answer, written by CaptchaTask.onPostExecute and compared against the
     * lower-cased input, so the match ignores case.
     */
    private String checkCode;
    private boolean isBusy = false;
    private Boolean isBusyFlag = false;
    /**
     * A new connection is created on every onResume so that onPause unbinds exactly the one bound
     * last.
     */
    private ServiceConnection serviceConnection = null;


    /**
     * new Date(long) takes milliseconds, so the input is read as epoch milliseconds in the default
     * time zone; for example "86400000" with "yyyy-MM-dd" gives 1970-01-02 in a UTC zone. Text
     * that is not numeric throws NumberFormatException.
     */
    private static String formatTime(String secStr, String dateFormat) {
        long sec = Long.parseLong(secStr);
        Date date = new Date(sec);
        return new SimpleDateFormat(dateFormat).format(date);
    }

    /**
     * Fills a device profile from Build and the display metrics, then starts LoginRequestTask on a
     * plain new thread, but only when the network is up. getDeviceId needs the phone-state
     * permission.
     */
    void collectPhoneInfo() {
        phoneInfo = new EntyPhoneInfo();
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        phoneInfo.setmBrand(Build.BRAND);
        phoneInfo.setmModel(Build.MODEL);
        phoneInfo.setmOs("Android");
        phoneInfo.setmOsVersion(Build.VERSION.RELEASE);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Written as width x height in pixels, for example "1080x1920".
        phoneInfo.setmResolution(displayMetrics.widthPixels + "x" + displayMetrics.heightPixels);
        // The density scale factor as text, for example "3.0".
        phoneInfo.setmMidu("" + displayMetrics.density);
        phoneInfo.setmUqid(telephonyManager.getDeviceId());
        phoneInfo.setmOsid(Build.ID);
        // The screen size and the type code are fixed values, not measured from the device.
        phoneInfo.setmScreen("4.7");
        phoneInfo.setmTversion(appVersion);
        phoneInfo.setmType("A");
        // When offline, no request is started and only the network toast is shown.
        if (TradeFormatUtils.isNetworkAvailable(this)) {
            new Thread(new LoginRequestTask(this)).start();
        } else {
            ToastUtil.show(this, R.string.network_except);
        }
    }

    // 登录响应超时：关闭等待框并停止倒计时
    void onLoginTimeout() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        // Nulling the timer after cancel marks that no countdown is running; Timer.cancel and
        // TimerTask.cancel may both be called again without harm.
        countdownTimer = null;
    }

    // 服务端返回102：账户已在其他终端登录，清除本地登录状态
    void onKickedOffline() {
        ATradeApp.settings.getAccount(ATradeApp.pattern).reset();
        // The token is cleared together with the account reset, so the next login has to obtain a
        // fresh one.
        ATradeApp.token = null;
        ToastUtil.show(this, "当前账户已在其他终端登录，请重新登录");
    }

    // Handles the login result (1), the signature update (2) and the version check (11003).
    void handleLoginMessage(Message message) {
        switch (message.what) {
            case 1:
                // Dismissed first, so the wait dialog closes on every outcome of case 1, including
                // a null result.
                waitDialog.dismiss();
                // A null obj means no response reached the handler; control falls through to the
                // captcha refresh and the "登录系统失败" toast below.
                if (message.obj != null) {
                    Map obj = (Map) message.obj;
                    // An empty map, or one without STATE, takes the generic failure toast at the
                    // end of this block without refreshing the captcha.
                    if (obj.size() > 0 && obj.containsKey("STATE")) {
                        AppLog.log(TAG, "登录响应结果：" + obj.get("STATE"));
                        // Success here is the six-zero code; the broadcast path in
                        // ResponseReceiver tests the five-zero "00000" instead.
                        if ("000000".equals(obj.get("STATE"))) {
                            try {
                                // TIME holds epoch milliseconds, and its date part becomes the
                                // shared trade date.
                                ATradeApp.tradeDate = formatTime(obj.get("TIME").toString(), "yyyy-MM-dd");
                                AppLog.log(TAG, "登录响应结果日期时间："
                                        + formatTime(obj.get("TIME").toString(), "yyyy-MM-dd HH:mm:ss"));
                                // DATAS must be a JSON object holding "token"; a missing key makes
                                // object.get throw JSONException, which is caught below and shown
                                // as the generic failure toast.
                                JSONObject object = new JSONObject(obj.get("DATAS").toString());
                                ATradeApp.settings.setLastActiveTime(System.currentTimeMillis());
                                // The timeout string resource has to be plain integer text for
                                // Integer.valueOf to parse it.
                                ATradeApp.settings.setTimeoutMinutes(Integer.valueOf(getResources()
                                        .getString(R.string.timeout)).intValue());
                                ATradeApp.settings.getAccount(ATradeApp.pattern)
                                        .setAccount(accountEdit.getText().toString().trim());
                                ATradeApp.token = object.get("token").toString();
                                ATradeApp.settings.getAccount(ATradeApp.pattern).setToken(ATradeApp.token);
                                // Saved-account list upkeep. The stored value begins with a comma
                                // (see the first-save branch), so split yields an empty first
                                // entry. Example: ",alice,bob" with alice logging in becomes
                                // ",bob,alice", moving the account to the end, where onResume
                                // reads it back.
                                if (saveAccountCheck.isChecked()) {
                                    if (PreferenceUtil.contains(this, userListKey)) {
                                        // contains is a substring test, so "ali" against ",alice"
                                        // takes the rebuild branch; that branch compares exactly,
                                        // so it just appends "ali" and drops nothing.
                                        if (!PreferenceUtil.getString(this, userListKey)
                                                .contains(accountEdit.getText().toString().trim())) {
                                            PreferenceUtil.putString(this, userListKey,
                                                    PreferenceUtil.getString(this, userListKey) + ","
                                                            + accountEdit.getText().toString().trim());
                                        } else {
                                            List<String> userItemList = new ArrayList<String>();
                                            String[] userItems = PreferenceUtil.getString(this, userListKey)
                                                    .split(",");
                                            for (int j = 0; j < userItems.length; j++) {
                                                if (!userItems[j].equals(accountEdit.getText().toString().trim())) {
                                                    userItemList.add(userItems[j]);
                                                }
                                            }
                                            userItemList.add(accountEdit.getText().toString().trim());
                                            StringBuilder userItemStr = new StringBuilder();
                                            for (int j = 0; j < userItemList.size(); j++) {
                                                userItemStr.append(userItemList.get(j) + ",");
                                            }
                                            // Dropping the last character removes the trailing
                                            // comma; the list is never empty here because the
                                            // current account was just added.
                                            PreferenceUtil.putString(this, userListKey,
                                                    userItemStr.substring(0, userItemStr.length() - 1));
                                        }
                                    } else {
                                        // The first saved account is stored with a leading comma,
                                        // for example ",alice".
                                        PreferenceUtil.putString(this, userListKey,
                                                "," + accountEdit.getText().toString().trim());
                                    }
                                } else {
                                    // With saving unchecked, the account is removed from the list:
                                    // ",alice,bob" minus bob gives ",alice", and ",bob" minus bob
                                    // leaves the empty string.
                                    List<String> userItemList = new ArrayList<String>();
                                    if (PreferenceUtil.contains(this, userListKey)) {
                                        String[] userItems = PreferenceUtil.getString(this, userListKey)
                                                .split(",");
                                        for (int j = 0; j < userItems.length; j++) {
                                            if (!userItems[j].equals(accountEdit.getText().toString().trim())) {
                                                userItemList.add(userItems[j]);
                                            }
                                        }
                                        StringBuilder userItemStr = new StringBuilder("");
                                        for (int j = 0; j < userItemList.size(); j++) {
                                            userItemStr.append(userItemList.get(j) + ",");
                                        }
                                        PreferenceUtil.putString(this, userListKey,
                                                userItemStr.substring(0, userItemStr.length() - 1));
                                    }
                                }
                                // Runs only after the token and the preferences have been written.
                                ATradeApp.enterHome(this);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtil.show(this, "登录失败，请检查后重试！");
                            }
                            break;
                        }
                        // A blank or missing MSG falls back to the generic toast. Either way the
                        // password and captcha fields are cleared and a new captcha is drawn for
                        // the next try.
                        if (obj.containsKey("MSG") && !"".equals(obj.get("MSG").toString().trim())) {
                            ToastUtil.show(this, obj.get("MSG").toString());
                        } else {
                            ToastUtil.show(this, "登录失败，请检查后重试！");
                        }
                        passwordEdit.setText("");
                        checkCodeEdit.setText("");
                        // execute returns at once, so the visibility changes that follow run
                        // before the new image is drawn.
                        new CaptchaTask().execute();
                        checkCodeProgress.setVisibility(View.GONE);
                        checkCodeImage.setVisibility(View.VISIBLE);
                        break;
                    }
                    ToastUtil.show(this, "登录失败，请检查后重试！");
                    break;
                }
                new CaptchaTask().execute();
                checkCodeProgress.setVisibility(View.GONE);
                checkCodeImage.setVisibility(View.VISIBLE);
                ToastUtil.show(this, "登录系统失败");
                break;
            // Case 2 stores each flag only when its value is non-empty. SIGNATURE is also pushed
            // into the shared settings; a non-OK state is passed to helper.handleResponse along
            // with a LoginKickListener.
            case 2:
                if (message.obj != null) {
                    Map obj = (Map) message.obj;
                    if (TradeFormatUtils.isStateOk(obj)) {
                        if (MapUtils.hasNonEmptyValue(obj, "RISKFLAG")) {
                            PreferenceUtil.putString(this, "RISKFLAG", obj.get("RISKFLAG").toString());
                        }
                        if (MapUtils.hasNonEmptyValue(obj, "AGREEFLAG")) {
                            PreferenceUtil.putString(this, "AGREEFLAG", obj.get("AGREEFLAG").toString());
                        }
                        if (MapUtils.hasNonEmptyValue(obj, "SIGNATURE")) {
                            PreferenceUtil.putString(this, "SIGNATURE", obj.get("SIGNATURE").toString());
                            ATradeApp.settings.setSignature(obj.get("SIGNATURE").toString());
                        }
                    } else {
                        helper.handleResponse(new LoginKickListener(this), this, obj, true);
                    }
                } else {
                    ToastUtil.show(this, "更新签名失败");
                }
                break;
            // The update dialog appears only for an OK state with a non-empty UPDATEFLG other than
            // "A". "B" adds a later button, and any other value leaves only the upgrade button.
            case 11003:
                if (message.obj != null) {
                    Map obj = (Map) message.obj;
                    if (TradeFormatUtils.isStateOk(obj) && MapUtils.hasNonEmptyValue(obj, "UPDATEFLG")
                            && !"A".equals(obj.get("UPDATEFLG").toString())) {
                        MessageDialog.AlertDialogBuilder builder = new MessageDialog.AlertDialogBuilder(this);
                        View view = LayoutInflater.from(this).inflate(R.layout.soft_update, null);
                        ((TextView) view.findViewById(R.id.txtCurrentVersionVal)).setText("1.0.48.33");
                        ((TextView) view.findViewById(R.id.txtNewVersionVal))
                                .setText(obj.get("CURVER").toString());
                        ((TextView) view.findViewById(R.id.txtReleaseDateVal))
                                .setText(obj.get("RELEASEDATE").toString());
                        ((TextView) view.findViewById(R.id.txtNewVersionFeatureVal))
                                .setText(Html.fromHtml(TradeFormatUtils.stripBrackets(
                                        TradeFormatUtils.toHalfWidth(obj.get("UPDATELOG").toString()))));
                        builder.setContentView(view);
                        builder.setTitle("更新提示");
                        builder.setPositiveButton("立刻升级", new LoginUpdateDownloadClick(this, obj));
                        if ("B".equals(obj.get("UPDATEFLG").toString())) {
                            builder.setNegativeButton("稍后升级", new LoginUpdateCancelClick(this));
                        }
                        builder.create().show();
                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // super is not called, so Back always opens AtyHome instead of only finishing this screen.
        openActivity(AtyHome.class, true);
    }

    @Override
    public void onClick(View src) {
        switch (src.getId()) {
            case R.id.trade_ibtn_back:
                hideKeyboard();
                onBackPressed();
                break;
            // Changing the input type can move the cursor, so each branch puts it back at the end
            // of the text.
            case R.id.trade_cb_show_login_pswd:
                if (showPasswordCheck.isChecked()) {
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordEdit.setSelection(passwordEdit.getText().toString().length());
                } else {
                    passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    passwordEdit.setSelection(passwordEdit.getText().toString().length());
                }
                break;
            // The progress bar is shown and hidden within the same click, because CaptchaTask runs
            // asynchronously and the image is set later in onPostExecute.
            case R.id.trade_btn_check_code:
                checkCodeProgress.setVisibility(View.VISIBLE);
                checkCodeImage.setVisibility(View.GONE);
                new CaptchaTask().execute();
                checkCodeProgress.setVisibility(View.GONE);
                checkCodeImage.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_use_statement:
                openActivity(AtyUsePermit.class, false);
                break;
            // The label toggles its checkbox so that tapping the text behaves like tapping the
            // box.
            case R.id.trade_tv_save_account:
                saveAccountCheck.setChecked(!saveAccountCheck.isChecked());
                break;
            case R.id.trade_btn_sign_up:
                openActivity(AtySignUp.class, false);
                break;
            // The checks run in this order: captcha empty, captcha mismatch, agreement unchecked,
            // account or password empty, then network. The first one that fails shows a toast and
            // stops the submit.
            case R.id.trade_btn_login:
                hideKeyboard();
                if ("".equals(checkCodeEdit.getText().toString().trim())) {
                    ToastUtil.show(this, "请输入验证码！");
                } else if (!checkCode.equals(checkCodeEdit.getText().toString().trim().toLowerCase())) {
                    ToastUtil.show(this, "验证码输入不正确！");
                } else if (!agreeCheckBox.isChecked()) {
                    ToastUtil.show(this, "只有同意许可才可以使用!");
                } else {
                    if ("".equals(accountEdit.getText().toString().trim()) || "".equals(passwordEdit.getText().toString().trim())) {
                        ToastUtil.show(this, "账号或密码输入不完整！");
                    } else {
                        if (TradeFormatUtils.isNetworkAvailable(this)) {
                            if (!progressDialog.isShowing()) {
                                progressDialog.show();
                            }
                            // The timer fires LoginCountdownTask after 1000 ms and then every 1000
                            // ms on the Timer's own thread, until a response or a timeout cancels
                            // it.
                            countdown = 5;
                            countdownTimer = new Timer();
                            countdownTask = new LoginCountdownTask(this);
                            countdownTimer.schedule(countdownTask, 1000, 1000);
                            // The server is probed in the background first; only when it is
                            // reachable does ServerCheckTask start the login thread.
                            new ServerCheckTask().execute();

                        } else {
                            ToastUtil.show(this, R.string.network_except);
                        }
                    }
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with the application object before the layout is set.
        ATradeApp.getInstance().registerActivity(this);
        setContentView(R.layout.login);
        // serverAddress must have the form host:port, for example "srv:9000", which gives host
        // "srv" and port 9000. A value without a colon throws ArrayIndexOutOfBoundsException, and
        // a port that is not numeric throws NumberFormatException.
        serverHost = ATradeApp.serverAddress.split(":")[0];
        serverPort = Integer.valueOf(ATradeApp.serverAddress.split(":")[1]);
        progressDialog = LoadingDialog.create(this);
        progressDialog.setTitle("操作已经提交");
        LoadingDialog.setMessage("请稍候……");
        // Not cancelable, so only code closes it: onLoginTimeout or ResponseReceiver.
        progressDialog.setCancelable(false);
        broadcastManager = LocalBroadcastManager.getInstance(this);
        responseReceiver = new ResponseReceiver();
        serviceIntent = new Intent(this, TradeBackService.class);
        intentFilter = new IntentFilter();
        // The receiver is registered for this single action in onResume and checks the action
        // again in onReceive.
        intentFilter.addAction("com.quarilia.message_TRADE_ACTION");

        // On API 19 and later the status bar is made translucent and tinted white through
        // SystemBarTintManager.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // create our manager instance after the content view is set
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.isStatusBarTintEnabled();
            tintManager.isNavBarTintEnabled();
            tintManager.isStatusBarTintEnabled();
            tintManager.setTintResource(R.color.white);
            // On API 21 and later the translucent flag is cleared and the status bar is drawn
            // transparent over a full-screen layout. The light-status-bar flag only takes effect
            // from API 23.
            if (Build.VERSION.SDK_INT >= 21) {
                Window window1 = getWindow();
                window1.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                window1.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window1.setStatusBarColor(android.graphics.Color.TRANSPARENT);
                // Exactly API 21 uses the alternate white2 tint.
                if (Build.VERSION.SDK_INT == 21) {
                    tintManager.setTintResource(R.color.white2);
                }
            }
        }
        bitmapUtils = new BitmapUtils(this);
        handler = new LoginHandler(this);
        waitDialog = LoadingDialog.create(this);
        backButton = (ImageButton) findViewById(R.id.trade_ibtn_back);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.trade_tv_title);
        if (ATradePattern.EnumPattern.JQ.equals(ATradeApp.pattern)) {
            titleView.setText(ATradeApp.settings.getQueryText() + getResources().getString(R.string.sub_title));
        } else {
            titleView.setText(ATradeApp.settings.getQueryText() + getResources().getString(R.string.sub_title));
        }
        accountEdit = (AutoCompleteTextView) findViewById(R.id.trade_edit_login_account);
        passwordEdit = (EditText) findViewById(R.id.trade_edit_login_pswd);
        agreeCheckBox = (CheckBox) findViewById(R.id.chk_agree);
        useStatementView = (TextView) findViewById(R.id.tv_use_statement);
        useStatementView.setOnClickListener(this);
        showPasswordCheck = (CheckBox) findViewById(R.id.trade_cb_show_login_pswd);
        showPasswordCheck.setOnClickListener(this);
        checkCodeEdit = (EditText) findViewById(R.id.trade_edit_login_check_code);
        checkCodeImage = (ImageView) findViewById(R.id.trade_btn_check_code);
        checkCodeImage.setOnClickListener(this);
        // Hidden until the first captcha flow at the end of onCreate makes it visible again.
        checkCodeImage.setVisibility(View.GONE);
        loginButton = (Button) findViewById(R.id.trade_btn_login);
        loginButton.setOnClickListener(this);
        signUpButton = (Button) findViewById(R.id.trade_btn_sign_up);
        signUpButton.setOnClickListener(this);
        saveAccountCheck = (CheckBox) findViewById(R.id.trade_cb_save_account);
        saveAccountCheck.setChecked(true);
        checkCodeProgress = (ProgressBar) findViewById(R.id.trade_pbar_refresh_check_code);
        saveAccountView = (TextView) findViewById(R.id.trade_tv_save_account);
        saveAccountView.setOnClickListener(this);

        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("position")) {
            // The extra must hold an Integer; any other type fails the cast.
            position = (Integer) getIntent().getExtras().get("position");
        }
        // Draws the first captcha so that checkCode is set before the user can submit.
        new CaptchaTask().execute();
        checkCodeProgress.setVisibility(View.GONE);
        checkCodeImage.setVisibility(View.VISIBLE);
        passwordEdit.setText("");
        checkCodeEdit.setText("");
    }


    @Override
    public void onPause() {
        super.onPause();
        AppLog.log(TAG, "######onPause IS CALLED .");
        // Undoes onResume's bindService and receiver registration; the two lifecycle methods must
        // stay paired.
        unbindService(serviceConnection);
        broadcastManager.unregisterReceiver(responseReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any cached session is dropped each time the login screen comes to the front.
        ATradeApp.cachedSession = null;
        broadcastManager.registerReceiver(responseReceiver, intentFilter);
        serviceConnection = new LoginServiceConnection(this);
        // Starting the service before binding keeps it running after onPause unbinds, until it is
        // stopped.
        startService(serviceIntent);
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        if (ATradePattern.EnumPattern.JQ.equals(ATradeApp.pattern)) {
            userListKey = "jq_user_list";
        } else if (ATradePattern.EnumPattern.SALE.equals(ATradeApp.pattern)) {
            userListKey = "sale_user_list";
        }
        // The last entry is the most recently saved account, because saving moves it to the end;
        // for ",bob,alice" the account field is prefilled with "alice" and focus goes to the
        // password.
        if (PreferenceUtil.contains(this, userListKey)) {
            ArrayList<String> userNameList = new ArrayList<String>();
            String[] userItems = PreferenceUtil.getString(this, userListKey).split(",");
            for (int i = 0; i < userItems.length; i++) {
                userNameList.add(userItems[i]);
            }
            // The adapter receives the split entries, including the empty first one produced by
            // the leading comma.
            UserListAdapter adt = new UserListAdapter(this, userNameList, userListKey);
            accountEdit.setAdapter(adt);
            accountEdit.setText(userItems[userItems.length - 1]);
            passwordEdit.requestFocus();
            showWindowSoftInput(passwordEdit);
        } else {
            showWindowSoftInput(accountEdit);
        }
        // When the shared settings have no signature, the one saved in preferences by message case
        // 2 is restored.
        if (ATradeApp.settings.getSignature() == null) {
            String key = PreferenceUtil.getString(this, "SIGNATURE");
            ATradeApp.settings.setSignature(key);
        }
        if (!TradeFormatUtils.isNetworkAvailable(this)) {
            ToastUtil.show(this, R.string.network_except);
        }
    }

    /**
     * Runs the reachability probe off the main thread: 0 means the host answered and 1 means it
     * did not. onPostExecute then acts on the main thread.
     */
    public final class ServerCheckTask extends AsyncTask<Void, Void, Integer> {
        /**
         * Keeps a reference to the enclosing activity.
         */
        final AtyLogin outer = AtyLogin.this;

        @Override
        protected final Integer doInBackground(Void... params) {
            if (isHostReachable(serverHost, serverPort)) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        protected final void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                AppLog.log(TAG, "服务器可用");
                // The login thread is started only once backService is non-null, and it receives
                // this task as its argument.
                if (backService != null) {
                    new LoginServiceThread(this).start();
                } else {
                    Toast.makeText(AtyLogin.this, "iBackService is null",
                            Toast.LENGTH_LONG).show();
                }
            } else {
                AppLog.log(TAG, "服务器不可用");
                Toast.makeText(AtyLogin.this, "服务器不可用", Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    /**
     * Fetches system parameters with an empty request map. On success it reads two keys from the
     * "OOO" object of DATAS into the static flags; the value "1" sets a flag true.
     */
    private final class SysParamsTask extends
            AsyncTask<Void, Void, Map<String, Object>> {

        @Override
        protected final Map<String, Object> doInBackground(Void... params) {
            Map<String, Object> mapXq = new HashMap<String, Object>();
            return new ReceiveAdrApi()
                    .addAdr(mapXq);
        }

        @Override
        protected final void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            AppLog.log(TAG, "系统参数查询：" + result.toString());
            if (result.size() > 0 && result.containsKey("STATE")) {
                if ("000000".equals(result.get("STATE"))) {
                    try {
                        JSONObject oo = new JSONObject(result.get("DATAS")
                                .toString());
                        // Errors from a missing "OOO" object or key are swallowed here, leaving
                        // both flags as they were and still logging DATAS.
                        try {
                            String value40205 = oo.getJSONObject("OOO").getString(
                                    "40205");
                            String value40206 = oo.getJSONObject("OOO").getString(
                                    "40206");
                            ATradeApp.param40205Enabled = value40205.equals("1");
                            ATradeApp.param40206Enabled = value40206.equals("1");
                        } catch (Exception ee) {
                        }
                        AppLog.log(TAG, oo.toString());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                } else if (result.containsKey("MSG")) {
                    ToastUtil.show(AtyLogin.this, result.get("MSG").toString());
                } else {
                    ToastUtil.show(AtyLogin.this, "系统参数查询请求未响应，请检查后重试！");
                }
            } else {
                ToastUtil.show(AtyLogin.this, "系统参数查询请求未响应，请检查后重试！");
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Makes no remote call: the background step only builds a map with the success STATE. Drawing
     * the captcha and storing its answer happen in onPostExecute on the main thread.
     */
    private final class CaptchaTask extends
            AsyncTask<Void, Void, Map<String, Object>> {

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            Map<String, Object> xqrps = new HashMap<String, Object>();
            Map<String, Object> mapXq = new HashMap<String, Object>();
            try {
                xqrps.put("STATE", "000000");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return xqrps;
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            if (result.size() > 0 && result.containsKey("STATE")) {
                if ("000000".equals(result.get("STATE"))) {
                    checkCodeImage.setImageBitmap(CaptchaGenerator.getInstance().drawCaptcha());
                    // The answer is lower-cased to match the lower-cased user input in onClick.
                    checkCode = CaptchaGenerator.getInstance().getAnswer().toLowerCase();
                } else if (result.containsKey("MSG")) {
                    ToastUtil.show(AtyLogin.this, result.get("MSG").toString());
                } else {
                    ToastUtil.show(AtyLogin.this, "MT1002获取token失败，请检查后重试！");
                }
            } else {
                ToastUtil.show(AtyLogin.this, "MT1002获取token失败，请检查后重试！");
            }
        }
    }

    /**
     * Queries with an empty request map. On success it parses DATAS to a string map, parses its
     * DATA entry as a JSON array, and rebuilds ATradeApp.blockIds from each row's BLOCKID.
     */
    final class HisDealsTask extends
            AsyncTask<Void, Void, Map<String, Object>> {

        @Override
        protected final Map<String, Object> doInBackground(Void... params) {
            Map<String, Object> xqrps = new HashMap<String, Object>();
            Map<String, Object> mapXq = new HashMap<String, Object>();
            try {
                xqrps = new ReceiveAdrApi()
                        .queryDefaultAdr(mapXq);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return xqrps;
        }

        @Override
        protected final void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            AppLog.log(TAG, "getHisDealsList请求响应：" + result.toString());
            JSONArray jsonArray = null;
            if (result.size() > 0 && result.containsKey("STATE")) {
                // A non-success STATE that is present shows nothing; only a missing STATE or an
                // empty result shows the toast below.
                if ("000000".equals(result.get("STATE"))) {
                    try {
                        Map<String, String> map = JSON.parseObject(result
                                        .get("DATAS").toString(),
                                new DatasStringMapTypeRef(this));
                        String data = map.get("DATA");
                        jsonArray = new JSONArray(data.toString());
                        // The list is cleared before parsing, so a parse error midway leaves it
                        // holding only the rows read so far. For example, a DATA of
                        // [{"BLOCKID":"7"}] gives ["7"].
                        ATradeApp.blockIds
                                .clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Object object = jsonArray.get(i);
                            Map<String, String> orderMap = JSON
                                    .parseObject(object.toString(),
                                            new BlockRowStringMapTypeRef(this));
                            ((List) ATradeApp.blockIds)
                                    .add(orderMap.get("BLOCKID"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLog.log(TAG, "------解析列表出错---" + e.getMessage());
                    }
                }
            } else {
                ToastUtil.show(AtyLogin.this, "getHisDealsList异常，请检查后重试！");
            }
        }
    }

    /**
     * Logs in again with the shared token. On success it stores any returned token and FIRMID on
     * the account, starts HisDealsTask, then enters home without waiting for that task.
     */
    private final class TokenLoginTask extends
            AsyncTask<Void, Void, Map<String, Object>> {

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            Map<String, Object> xqrps = new HashMap<String, Object>();
            Map<String, Object> mapXq = new HashMap<String, Object>();
            mapXq.put("TOKEN", ATradeApp.token);
            try {
                xqrps = new TradeRequester()
                        .loginWithToken(mapXq);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return xqrps;
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            if (result.size() > 0 && result.containsKey("STATE")) {
                if ("000000".equals(result.get("STATE"))) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.get("DATAS").toString());
                        // opt returns null for an absent key, so only the fields present in DATAS
                        // overwrite the stored ones.
                        if (jsonObject.opt("token") != null) {
                            ATradeApp.token = jsonObject.get("token").toString();
                            ATradeApp.settings.getAccount(ATradeApp.pattern).setToken(ATradeApp.token);
                        }
                        if (jsonObject.opt("FIRMID") != null) {
                            ATradeApp.settings.getAccount(ATradeApp.pattern).setFirmId(jsonObject.get("FIRMID").toString());
                        }
                        new HisDealsTask().execute();
                        ATradeApp.enterHome(AtyLogin.this);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.show(AtyLogin.this, "登录web中间件异常，请检查后重试！");
                    }
                } else if (result.containsKey("MSG")) {
                    ToastUtil.show(AtyLogin.this, result.get("MSG").toString());
                } else {
                    ToastUtil.show(AtyLogin.this, "登录web中间件异常，请检查后重试！");
                }
            } else {
                ToastUtil.show(AtyLogin.this, "登录web中间件失败，请检查后重试！");
            }
        }
    }

    /**
     * Any TRADE_ACTION broadcast ends the login wait. The dialog and countdown are stopped first,
     * then each map in the "message" JSON array is handled according to its ADAPTER code.
     */
    final class ResponseReceiver extends BroadcastReceiver {
        final AtyLogin outer = AtyLogin.this;

        @Override
        public final void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals("com.quarilia.message_TRADE_ACTION")) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (countdownTask != null) {
                    countdownTask.cancel();
                }
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                }
                countdownTimer = null;
                if (intent.hasExtra("message")) {
                    String info = intent.getStringExtra("message");
                    // fastjson parses each element as its JSONObject type, which implements Map,
                    // so the raw cast to a list of maps holds.
                    final List<Map<String, Object>> list = (List) com.alibaba.fastjson.JSONArray.parseArray(info, Object.class);
                    for (Map<String, Object> map : list) {
                        AppLog.log(TAG, "登录界面收到响应：" + map.toString());
                        // 0101 is the login reply. On "00000" it marks the app logged in, keeps
                        // the account and password on the UserAccount, updates the saved list and
                        // starts the follow-up requests.
                        if (map.containsKey("ADAPTER") && "0101".equals(map.get("ADAPTER"))) {
                            if (map.containsKey("STATE") && "00000".equals(map.get("STATE"))) {
                                ATradeApp.isLoggedIn = true;
                                UserAccount userAccount = ATradeApp.settings.getAccount(ATradeApp.pattern);
                                userAccount.setAccount(accountEdit.getText().toString().trim());
                                userAccount.setPassword(passwordEdit.getText().toString().trim());
                                AppLog.log(TAG, "登录界面收到响应：本地用户信息缓存！");
                                // Same list upkeep as in handleLoginMessage, with the branches in
                                // the opposite order: an account already present moves to the end,
                                // a new one is appended, and a first save gets a leading comma.
                                if (saveAccountCheck.isChecked()) {
                                    if (PreferenceUtil.contains(AtyLogin.this, userListKey)) {
                                        if (PreferenceUtil
                                                .getString(AtyLogin.this, userListKey)
                                                .contains(
                                                        accountEdit.getText()
                                                                .toString().trim())) {
                                            List<String> userItemList = new ArrayList<String>();
                                            String[] userItems = PreferenceUtil.getString(
                                                    AtyLogin.this, userListKey).split(",");
                                            for (int j = 0; j < userItems.length; j++) {
                                                if (!userItems[j].equals(accountEdit.getText().toString().trim())) {
                                                    userItemList.add(userItems[j]);
                                                }
                                            }
                                            userItemList.add(accountEdit
                                                    .getText().toString().trim());
                                            StringBuilder userItemStr = new StringBuilder(
                                                    "");
                                            for (int j = 0; j < userItemList.size(); j++) {
                                                userItemStr.append(userItemList.get(j)
                                                        + ",");
                                            }
                                            String mUserItemStr = userItemStr.toString();
                                            // userItemStr and mUserItemStr have the same length,
                                            // so the substring drops just the trailing comma.
                                            PreferenceUtil.putString(AtyLogin.this,
                                                    userListKey, mUserItemStr
                                                            .substring(0, userItemStr
                                                                    .length() - 1));
                                        } else {
                                            PreferenceUtil
                                                    .putString(AtyLogin.this,
                                                            userListKey,
                                                            PreferenceUtil.getString(
                                                                    AtyLogin.this,
                                                                    userListKey)
                                                                    + ","
                                                                    + accountEdit
                                                                    .getText().toString()
                                                                    .trim());
                                        }
                                    } else {
                                        PreferenceUtil.putString(AtyLogin.this, userListKey,
                                                "," + accountEdit.getText().toString().trim());
                                    }
                                } else {
                                    // With saving unchecked, the account is removed from the
                                    // stored list in the same way as in handleLoginMessage.
                                    List<String> userItemList = new ArrayList<String>();
                                    if (PreferenceUtil.contains(AtyLogin.this, userListKey)) {
                                        String[] userItems = PreferenceUtil.getString(
                                                AtyLogin.this, userListKey).split(",");
                                        for (int j = 0; j < userItems.length; j++) {
                                            if (!userItems[j].equals(accountEdit.getText().toString().trim())) {
                                                userItemList.add(userItems[j]);
                                            }
                                        }
                                        StringBuilder userItemStr = new StringBuilder("");
                                        for (int j = 0; j < userItemList.size(); j++) {
                                            userItemStr.append(userItemList.get(j) + ",");
                                        }
                                        String mUserItemStr = userItemStr.toString();
                                        PreferenceUtil.putString(AtyLogin.this, userListKey, mUserItemStr
                                                .substring(0, userItemStr.length() - 1));
                                    }
                                }
                                // The two request threads and SysParamsTask start only while
                                // backService is bound.
                                if (backService != null) {
                                    new Thread(new LoginDeviceRequest(this)).start();
                                    new Thread(new LoginCachedRequest(this)).start();
                                    new SysParamsTask().execute();
                                } else {
                                    Toast.makeText(AtyLogin.this,
                                            "iBackService is null",
                                            Toast.LENGTH_LONG).show();
                                }
                            } else {
                                logger.error("登录响应异常，结果为：" + map.toString());
                                // An empty MSG falls back to the generic "login failed" toast.
                                if (map.containsKey("MSG")
                                        && !"".equals(((String) map.get("MSG")).toString())) {
                                    Toast.makeText(AtyLogin.this, (CharSequence) map.get("MSG"), Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(AtyLogin.this, "登录失败，请稍后重试！", Toast.LENGTH_LONG).show();
                                }
                            }
                        } else if (map.containsKey("ADAPTER") && "2442".equals(map.get("ADAPTER"))) {
                            if (map.containsKey("STATE") && "00000".equals(map.get("STATE"))) {
                                UserAccount userAccount = ATradeApp.settings.getAccount(ATradeApp.pattern);
                                if (map.containsKey("FIRMNAME")) {
                                    userAccount.setFirmName(((String) map.get("FIRMNAME")).toString().trim());
                                }
                                if (map.containsKey("LOGINID")) {
                                    userAccount.setLoginTerminalId(NumberFormatUtils.parseIntegerSafe((String) map
                                            .get("LOGINID")).intValue());
                                }
                                if (map.containsKey("CDATE")) {
                                    userAccount.setDate(((String) map.get("CDATE")).trim());
                                }
                                new TokenLoginTask().execute();
                            } else {
                                logger.error("交易员系统信息查询异常，结果为：" + map.toString());
                                // A failure that carries MSG only shows it. Without MSG the
                                // account, token and cached session are also cleared.
                                if (map.containsKey("MSG")) {
                                    Toast.makeText(AtyLogin.this, (CharSequence) map.get("MSG"), Toast.LENGTH_LONG)
                                            .show();
                                } else {
                                    Toast.makeText(AtyLogin.this, "交易员系统信息查询失败，请马上联系管理员!",
                                            Toast.LENGTH_LONG).show();
                                    ATradeApp.settings.getUserAccount().reset();
                                    ATradeApp.token = null;
                                    ATradeApp.cachedSession = null;
                                }
                            }
                        } else if (map.containsKey("ADAPTER") && "2452".equals(map.get("ADAPTER"))) {
                            AppLog.log(TAG, "交易商担保方式响应：" + map.toString());
                            if (map.containsKey("STATE") && "00000".equals(map.get("STATE"))) {
                                // The same parsed list object is assigned to all three static
                                // fields.
                                ATradeApp.guaranteeModes = ATradeApp.wareGuaranteeList = ATradeApp.guaranteeTypeList = JSON.parseArray((String) map.get("DATAS"), Map.class);
                            } else {
                                Toast.makeText(AtyLogin.this, "交易商担保方式获取失败", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            AppLog.log(TAG, "收到其他响应" + map.toString());
                        }
                    }
                } else {
                    // A broadcast without a "message" extra counts as a failed login.
                    Toast.makeText(AtyLogin.this, "登录失败", Toast.LENGTH_LONG).show();
                }
            }

        }
    }


}
