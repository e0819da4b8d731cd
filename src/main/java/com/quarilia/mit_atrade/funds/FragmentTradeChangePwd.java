/*
 * Runs the screen for changing the login password. Once the change succeeds, the user must log in
 * again. The three input fields are read by ChangePwdSubmitClickListener, and submitPwdChange
 * starts ChangePwdTask. Like the balance screen, it recreates the task after it finishes because
 * an AsyncTask runs once. The task builds the MT1103 request from ATradeApp.pattern. SALE mode
 * sends TRADERID, TRADEPWD and NEWPWD, and any other mode sends pwd and newPwd. The confirm field
 * is not part of the request. On success the account is reset, the login activity is started and
 * the host activity is finished. On failure a message dialog appears.
 */
package com.quarilia.mit_atrade.funds;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.widget.dialog.LoadingDialog;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.activity.AtyLogin;
import com.quarilia.mit_atrade.trapattern.common.activity.Mt1103Api;
import com.quarilia.mit_atrade.trapattern.common.entity.UserAccount;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改登录（交易）密码，成功后需重新登录
 */
public class FragmentTradeChangePwd extends FragmentBase {

    /**
     * Labels the password-change response line written to the log.
     */
    private static final String TAG = AppLog.makeTag(FragmentTradeChangePwd.class);

    /** 原密码 */
    EditText editOldPwd;
    /** 新密码 */
    EditText editNewPwd;
    /** 确认新密码 */
    EditText editConfirmPwd;

    /** 上下文 */
    Context context;
    private UserAccount accountInfo;
    private LoadingDialog progressDialog;
    /**
     * The task instance whose status decides whether a submit runs, waits or starts a new task.
     */
    private ChangePwdTask changeTask;

    /**
     * 判断字符串中是否含有空格
     */
    static boolean containsSpace(String text) {
        // Matches only the ASCII space character. "ab c" gives true, but a tab does not count.
        return text.indexOf(" ") != -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this.getActivity();
        this.accountInfo = ATradeApp.settings.getUserAccount();
        // Created up front so the first submit finds it PENDING.
        this.changeTask = new ChangePwdTask();

        this.progressDialog = LoadingDialog.create(context);
        this.progressDialog.setTitle("操作已经提交");
        LoadingDialog.setMessage("请稍候……");
        this.progressDialog.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trade_change_pwd, container, false);
        editOldPwd = (EditText) view.findViewById(R.id.trade_funds_change_pwd_edit_current);
        editNewPwd = (EditText) view.findViewById(R.id.trade_funds_change_pwd_edit_new);
        editConfirmPwd = (EditText) view.findViewById(R.id.trade_funds_change_pwd_edit_repeat);
        Button submitButton = (Button) view.findViewById(R.id.trade_funds_change_pwd_btn_submit);
        submitButton.setOnClickListener(new ChangePwdSubmitClickListener(this));
        return view;
    }

    @Override
    protected final void loadData() {
    }

    /**
     * 提示信息
     */
    final void showMessage(String message) {
        // Passes the stored context to the two-argument showMessage overload.
        showMessage(context, message);
    }

    /**
     * 提交修改密码请求，请求进行中时只给出提示
     */
    final void submitPwdChange() {
        // Offline submits only show a toast. PENDING runs the task, RUNNING shows a wait toast,
        // and FINISHED replaces the task and runs the new one.
        if (!TradeFormatUtils.isNetworkAvailable(context)) {
            showToast(R.string.network_except);
        } else if (changeTask.getStatus() == AsyncTask.Status.PENDING) {
            changeTask.execute();
        } else if (changeTask.getStatus() == AsyncTask.Status.RUNNING) {
            showToast("请稍后，正在请求...");
        } else if (changeTask.getStatus() == AsyncTask.Status.FINISHED) {
            changeTask = new ChangePwdTask();
            changeTask.execute();
        }
    }

    /**
     * 修改密码请求（MT1103），参数按交易模式区分，与修改密码页面相同
     */
    private final class ChangePwdTask extends AsyncTask<Object, Object, Map<String, Object>> {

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
            // The key names and the trader id differ by trading mode. The non-SALE request carries
            // no account id.
            if (ATradePattern.EnumPattern.SALE == ATradeApp.pattern) {
                request.put("TRADERID", accountInfo.getTraderId());
                request.put("TRADEPWD", editOldPwd.getText().toString());
                request.put("NEWPWD", editNewPwd.getText().toString());
            } else {
                request.put("pwd", editOldPwd.getText().toString());
                request.put("newPwd", editNewPwd.getText().toString());
            }
            // Uses a new Mt1103Api for each request.
            return new Mt1103Api().queryMt1103(request);
        }

        @Override
        protected final void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            AppLog.log(TAG, "修改密码响应结果：" + result.toString());
            // Only STATE "000000" starts the re-login flow.
            if ("000000".equals(result.get("STATE"))) {
                showToast(resolveMessage(result, "修改密码成功,请重新登录"));
                // 清除账户后重新登录
                accountInfo.reset();
                // Starts the login screen after the account reset above.
                Intent intent = new Intent();
                intent.setClass(context, AtyLogin.class);
                startActivity(intent);
                // Finishing the host activity keeps Back from returning to a screen tied to the
                // reset account.
                getActivity().finish();
            } else {
                // Shows the server MSG if it is non-blank, otherwise "操作失败".
                showMessage(FragmentFundsPay.resultMessage(result, "操作失败"));
            }
        }
    }
}
