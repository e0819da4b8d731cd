/*
 * Runs the bank balance query screen. The screen shows the account's bank number, a password field
 * and a show-password checkbox. One FundsRemainClickListener serves both the checkbox and the
 * submit button. submitRemain requires a password unless the remain password type is "0", then
 * checks the network and starts RemainTask. RemainTask sends the MF1902 request with the account
 * ids and the password, clears the password field, and shows the result in a dialog. On success,
 * each field of DATAS appears on its own line. On failure, the server MSG or a default text
 * appears.
 */
package com.quarilia.mit_atrade.funds;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.MidserviceAdapter;
import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.widget.dialog.LoadingDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.MessageDialog;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trapattern.common.entity.UserAccount;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资金余额查询：输入资金密码后查询银行账户余额
 */
public class FragmentFundsRemain extends FragmentBase {

    /**
     * Labels the balance response line written to the log.
     */
    private static final String TAG = AppLog.makeTag(FragmentFundsRemain.class);

    /** 显示密码 */
    CheckBox checkBoxShowPwd;
    /** 资金密码 */
    EditText editPwd;

    /** 上下文 */
    Context context;
    private UserAccount accountInfo;
    private LoadingDialog progressDialog;
    /**
     * The one task instance whose status tells submitRemain whether a query is idle, running or
     * done.
     */
    private RemainTask remainTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this.getActivity();
        this.accountInfo = ATradeApp.settings.getUserAccount();
        // Created here so the first submit finds it PENDING and runs it directly.
        this.remainTask = new RemainTask();

        this.progressDialog = LoadingDialog.create(context);
        this.progressDialog.setTitle("操作已经提交");
        LoadingDialog.setMessage("请稍候……");
        this.progressDialog.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trade_funds_remain, container, false);
        // A single listener instance is shared by the checkbox and the submit button.
        View.OnClickListener clickListener = new FundsRemainClickListener(this);

        ((TextView) view.findViewById(R.id.trade_funds_remain_tv_bank)).setText(accountInfo.getCustBankAcctNo());
        editPwd = (EditText) view.findViewById(R.id.trade_funds_remain_login_edit_pwd);
        checkBoxShowPwd = (CheckBox) view.findViewById(R.id.trade_funds_remain_login_checkbox_password);
        checkBoxShowPwd.setOnClickListener(clickListener);
        Button submitButton = (Button) view.findViewById(R.id.trade_funds_remain_login_btn_submit);
        submitButton.setOnClickListener(clickListener);
        return view;
    }

    @Override
    protected final void loadData() {
    }

    /**
     * 提交余额查询，请求进行中时只给出提示
     */
    final void submitRemain() {
        // 密码类型为"0"时查询不需要密码
        if (!"0".equals(accountInfo.getRemainPwdType()) && "".equals(editPwd.getText().toString())) {
            // The password check comes before the network check, so an empty password gives this
            // toast even when offline.
            showToast("请输入密码");
            return;
        }
        if (!TradeFormatUtils.isNetworkAvailable(context)) {
            showToast(R.string.network_except);
        } else if (remainTask.getStatus() == AsyncTask.Status.PENDING) {
            remainTask.execute();
        } else if (remainTask.getStatus() == AsyncTask.Status.RUNNING) {
            showToast("请稍后，正在请求...");
        } else if (remainTask.getStatus() == AsyncTask.Status.FINISHED) {
            remainTask = new RemainTask();
            remainTask.execute();
        }
    }

    /**
     * 在对话框中显示查询结果
     */
    private void showResult(String message) {
        // A new builder is created for each result, so earlier dialogs are not reused.
        MessageDialog.AlertDialogBuilder builder = new MessageDialog.AlertDialogBuilder(context);
        builder.setTitle("资金余额").setMessage(message)
                .setPositiveButton("确定", new FundsRemainDialogDismissListener(this));
        builder.create().show();
    }

    /**
     * 余额查询请求
     */
    private final class RemainTask extends AsyncTask<Object, Object, Map<String, Object>> {

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        @Override
        protected final Map<String, Object> doInBackground(Object... params) {
            Map<String, Object> request = new HashMap<String, Object>();
            request.put("CUSTTRADEID", accountInfo.getFirmId());
            request.put("TRADERNO", accountInfo.getTraderNo());
            request.put("BANKID", accountInfo.getBankId());
            // May be "" when the password type is "0".
            request.put("CUSTMONEYPWD", editPwd.getText().toString());
            return new MidserviceAdapter().queryMF1902(request);
        }

        @Override
        protected final void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            AppLog.log(TAG, "余额查询响应：" + result.toString());
            // The password is cleared whatever the outcome, so each query needs it entered again.
            editPwd.setText("");
            // Any STATE other than "000000", including a missing one, ends in the failure dialog.
            if (!"000000".equals(result.get("STATE"))) {
                showResult(FragmentFundsPay.resultMessage(result, "余额查询失败"));
                return;
            }
            // 应答的字段逐行显示，"values"中的字段优先
            StringBuilder text = new StringBuilder();
            try {
                // DATAS is parsed from its string form.
                JSONObject datas = new JSONObject(result.get("DATAS").toString());
                // For example, {"values":{"a":"1","b":"2"}} yields "a：1" and "b：2" on separate
                // lines. Without a "values" key, the top-level keys are listed instead.
                JSONObject values = datas.has("values") ? datas.getJSONObject("values") : datas;
                Iterator<String> it = values.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    // Puts a newline only between entries, never before the first one.
                    if (text.length() > 0) {
                        text.append("\n");
                    }
                    text.append(key).append("：").append(values.get(key).toString());
                }
            } catch (JSONException e) {
                // On a parse error, the text keeps any lines already appended. If none were
                // appended, the fallback below is used.
                e.printStackTrace();
            }
            // When no field lines were built, the dialog shows the server MSG or "查询成功".
            showResult(text.length() > 0 ? text.toString() : FragmentFundsPay.resultMessage(result, "查询成功"));
        }
    }
}
