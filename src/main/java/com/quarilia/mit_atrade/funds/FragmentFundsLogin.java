/*
 * Fragment that logs the user into the funds account with the funds password. The checkbox and the
 * submit button share one FundsLoginClickListener; submitLogin checks the input, hides the
 * keyboard and runs LoginTask, keeping a task object until it has finished. LoginTask sends
 * MF1901, and on success it copies the bank details and password types from the reply into the
 * UserAccount and asks a host AtyFragmentTransactionMore to show its fragment; on failure it
 * clears the password and hands the reply to the shared response handler.
 */
package com.quarilia.mit_atrade.funds;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.MidserviceAdapter;
import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.util.map.MapUtils;
import com.quarilia.mit_atrade.commons.widget.dialog.LoadingDialog;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trapattern.AtyFragmentTransactionMore;
import com.quarilia.mit_atrade.trapattern.common.entity.UserAccount;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资金账户登录：入金、出金等页面在资金登录之前显示本页，登录成功后显示原页面
 */
public class FragmentFundsLogin extends FragmentBase {

    private static final String TAG = AppLog.makeTag(FragmentFundsLogin.class);

    /** 显示密码 */
    CheckBox checkBoxShowPwd;
    /** 资金密码 */
    EditText editPwd;

    /** 上下文 */
    Context context;
    /**
     * Taken from ATradeApp.settings in onCreate; a successful login writes the password and bank
     * fields into it.
     */
    private UserAccount accountInfo;
    private LoadingDialog progressDialog;
    /**
     * An AsyncTask can execute only once, so this holds the latest instance, and submitLogin
     * replaces it once it has finished.
     */
    private LoginTask loginTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this.getActivity();
        this.accountInfo = ATradeApp.settings.getUserAccount();
        // Created up front so submitLogin always finds a task whose status it can read.
        this.loginTask = new LoginTask();

        this.progressDialog = LoadingDialog.create(context);
        this.progressDialog.setTitle("操作已经提交");
        LoadingDialog.setMessage("请稍候……");
        this.progressDialog.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trade_funds_login, container, false);
        // One listener serves both the show-password checkbox and the submit button.
        View.OnClickListener clickListener = new FundsLoginClickListener(this);

        TextView accountView = (TextView) view.findViewById(R.id.trade_funds_login_tv_account);
        accountView.setText(accountInfo.getFirmId());
        editPwd = (EditText) view.findViewById(R.id.trade_funds_login_edit_pwd);
        checkBoxShowPwd = (CheckBox) view.findViewById(R.id.trade_funds_login_checkbox_password);
        checkBoxShowPwd.setOnClickListener(clickListener);
        Button submitButton = (Button) view.findViewById(R.id.trade_funds_login_btn_submit);
        submitButton.setOnClickListener(clickListener);
        return view;
    }

    @Override
    protected final void loadData() {
    }

    /**
     * 提交资金登录，请求进行中时只给出提示
     */
    final void submitLogin() {
        // Because of trim, a password of only whitespace is treated as empty.
        if ("".equals(editPwd.getText().toString().trim())) {
            showToast("请输入密码");
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive() with no argument reports whether the input method is active at all; the
        // keyboard is hidden through the password field's window token.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(editPwd.getApplicationWindowToken(), 0);
        }
        // The task's status chooses the path: PENDING runs the first task, RUNNING only warns so
        // requests never overlap, and FINISHED builds a new task, since one AsyncTask cannot
        // execute twice.
        if (!TradeFormatUtils.isNetworkAvailable(context)) {
            showToast(R.string.network_except);
        } else if (loginTask.getStatus() == AsyncTask.Status.PENDING) {
            loginTask.execute();
        } else if (loginTask.getStatus() == AsyncTask.Status.RUNNING) {
            showToast("请稍后，正在请求...");
        } else if (loginTask.getStatus() == AsyncTask.Status.FINISHED) {
            loginTask = new LoginTask();
            loginTask.execute();
        }
    }

    /**
     * 资金登录请求（MF1901），成功后保存银行信息
     */
    private final class LoginTask extends AsyncTask<Object, Object, Map<String, Object>> {

        /**
         * Captured on the UI thread in onPreExecute, so the request and the stored password use
         * the same text even if the field changes later.
         */
        private String password;

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            // Shown only if hidden, so a repeated call cannot stack the dialog.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            password = editPwd.getText().toString().trim();
        }

        @Override
        protected final Map<String, Object> doInBackground(Object... params) {
            Map<String, Object> request = new HashMap<String, Object>();
            request.put("CUSTTRADEID", accountInfo.getFirmId());
            request.put("CUSTMONEYPWD", password);
            return new MidserviceAdapter().queryMF1901(request);
        }

        @Override
        protected final void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            AppLog.info(TAG, "资金登录响应结果：" + result.toString());
            // Any STATE other than "000000", including a missing one, clears the password and
            // stops before any parsing.
            if (!"000000".equals(result.get("STATE"))) {
                editPwd.setText("");
                helper.handleResponse(null, getActivity(), result, true);
                return;
            }
            try {
                // The reply is nested twice: DATAS is an object whose values entry is itself
                // parsed as an object, e.g. {"values":{"BANKID":"01"}} gives data {BANKID=01}.
                JSONObject values = new JSONObject(new JSONObject(result.get("DATAS").toString()).get("values").toString());
                Map<String, String> data = new HashMap<String, String>();
                // Every value is turned into its string form, so numbers and nested objects end up
                // as text in data.
                Iterator<String> it = values.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    data.put(key, values.get(key).toString());
                }
                // JSONException can arise only in the parsing above, so on that path none of these
                // setters run; a key missing from data passes null to its setter.
                accountInfo.setMoneyPwd(password);
                accountInfo.setBankId(data.get("BANKID"));
                accountInfo.setBankName(data.get("BANKNAME"));
                accountInfo.setBankType(data.get("BANKTYPE"));
                accountInfo.setCustBankAcctNo(data.get("CUSTBANKACCTNO"));
                accountInfo.setIfRate(data.get("IFRATE"));
                accountInfo.setMoneyType(data.get("MONEYTYPE"));
                // Unlike the fields above, TRADERNO and ISQUERY fall back to "" when missing or
                // empty.
                accountInfo.setTraderNo(MapUtils.hasNonEmptyValue(data, "TRADERNO") ? data.get("TRADERNO") : "");
                accountInfo.setIsQuery(MapUtils.hasNonEmptyValue(data, "ISQUERY") ? data.get("ISQUERY") : "");
                // 新版本的应答带有入金、出金和查询的密码类型
                if ("1".equals(data.get("VERSION"))) {
                    // Only VERSION "1" carries these three types; for any other version the
                    // account keeps its earlier password types.
                    accountInfo.setInPwdType(data.get("INPWDTYPE"));
                    accountInfo.setOutPwdType(data.get("OUTPWDTYPE"));
                    accountInfo.setQueryPwdType(data.get("QUERYPWDTYPE"));
                }
                // 登录后显示原来要打开的页面
                Activity host = getActivity();
                // A host of any other type stays on this page after a successful login.
                if (host instanceof AtyFragmentTransactionMore) {
                    ((AtyFragmentTransactionMore) host).showFragment();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Because the exception can only come from reading DATAS, the account is left
                // unchanged when the reply is not nested as expected.
                helper.handleResponse(null, getActivity(), result, true);
            }
        }
    }
}
