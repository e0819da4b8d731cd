/*
 * Collects a personal or enterprise account application, checks it locally and with the server,
 * then submits it. On resume, chained AsyncTasks load both certificate type lists in parallel,
 * then the settlement banks, then the open banks, and CheckCodeThread then fetches a check code;
 * the loading dialog stays up until that code arrives or a step fails. Submitting runs a second
 * chain: local format checks, CertificateCheckTask, validateBankCard with BankCardCheckTask,
 * checkAndSubmit, TokenTask and SignUpTask, each starting the next only on success. A "true" union
 * argument is what makes a check go on to the next step instead of stopping after it.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CertNumberValidator;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.widget.dialog.LoadingDialog;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trapattern.common.api.TrapApiClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks on its own views through onClick, which dispatches on the view id; every task's
 * onPostExecute reads and writes the fields below on the main thread.
 */
public class AtySignUp extends AtyBase implements View.OnClickListener {

    /**
     * Tag passed to every AppLog call in this activity.
     */
    private static final String logTag = AppLog.makeTag(AtySignUp.class);

    private ImageButton backButton;
    Button checkCodeButton;
    private Button signUpButton;
    private TextView titleView;
    private TextView agreementView;
    ProgressBar checkCodeProgress;
    TextView certificateTypeView;
    private TextView signUpTermView;
    LinearLayout layoutOpenBankType;
    TextView tvOpenBankType;
    private EditText mobileEdit;
    private EditText parentIdEdit;
    EditText certificateNumEdit;
    private EditText userNameEdit;
    private EditText checkCodeEdit;
    private EditText bankCardEdit;
    private CheckBox agreementCheck;
    private RadioButton personalRadio;
    private RadioButton enterpriseRadio;
    TextView bankTypeView;

    /**
     * Created in onCreate as a SignUpHandler; CheckCodeThread obtains its result message from it
     * with what code 0.
     */
    private Handler handler;

    /**
     * Task fields are reused while PENDING and replaced once FINISHED, because an AsyncTask
     * instance can execute only once; a request made while one is RUNNING is only logged.
     */
    private CertificateCheckTask certificateCheckTask;
    private BankCardCheckTask bankCardCheckTask;
    private SignUpTask signUpTask;
    private TokenTask tokenTask;
    /**
     * Lists from the server, null until loaded; onResume uses that null to decide what still has
     * to be fetched. certificateTypes serves accountType 0 and enterpriseCertificateTypes serves
     * accountType 1.
     */
    private List<Map<String, String>> certificateTypes;
    private List<Map<String, String>> settlementBanks;
    private List<Map<String, String>> enterpriseCertificateTypes;
    private List<Map<String, String>> openBanks;

    /**
     * The entries currently chosen in the three pickers; code here reads their "ID" and "NAME"
     * keys, and resetForm empties them.
     */
    Map<String, String> certificateTypeMap;
    Map<String, String> bankTypeMap;
    Map<String, String> openBankMap;

    /**
     * Timestamps the error lines that the query helpers log.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    /**
     * Set true only when the matching server check task succeeds; resetForm and failed local
     * checks set them back to false. checkAndSubmit proceeds only when both are true.
     */
    private boolean certificateValid = false;
    private boolean bankCardValid = false;

    /**
     * Shared by the loading chain and the sign-up chain, so each failure branch in either chain
     * dismisses it.
     */
    LoadingDialog loadingDialog;
    CheckCodeThread checkCodeThread;
    /**
     * The code as received in the CONTENT field; checkAndSubmit compares the trimmed input against
     * it. While null, that comparison always fails.
     */
    String checkCode;
    /**
     * 0 for personal, 1 for enterprise; chosen by the radio buttons, picks the certificate list,
     * and is sent as TYPE in certificate validation and sign-up.
     */
    int accountType;

    /**
     * Returns a new list copying the cached types for the account type, so the picker adapter
     * never holds the field itself; a list not yet loaded, or any type other than 0 or 1, gives an
     * empty list.
     */
    List<Map<String, String>> getCertificateTypeList(int type) {

        List<Map<String, String>> sourceList = new ArrayList<Map<String, String>>();

        if (type == 0) {
            if (certificateTypes != null) {
                sourceList.addAll(certificateTypes);
            }
        } else if (type == 1) {
            if (enterpriseCertificateTypes != null) {
                sourceList.addAll(enterpriseCertificateTypes);
            }
        }

        return sourceList;
    }

    /**
     * Starts a server check of the certificate number, handing union to the task so its
     * onPostExecute knows whether to continue to the bank card check.
     */
    private void validateCertificate(String union) {
        if (certificateCheckTask == null) {
            certificateCheckTask = new CertificateCheckTask();
        }
        if (certificateCheckTask.getStatus() == AsyncTask.Status.PENDING) {
            certificateCheckTask.execute(union);
        } else if (certificateCheckTask.getStatus() == AsyncTask.Status.RUNNING) {
            AppLog.log(logTag, "正在validateCertificateType");
        } else if (certificateCheckTask.getStatus() == AsyncTask.Status.FINISHED) {
            certificateCheckTask = new CertificateCheckTask();
            certificateCheckTask.execute(union);
        }
    }

    /**
     * 校验银行卡号，union 为 "true" 时校验通过后继续开户提交
     */
    void validateBankCard(String union) {
        // Blank input does nothing here; onClick already rejects a blank card number before the
        // sign-up chain can reach this method.
        if (!"".equals(bankCardEdit.getText().toString().trim())) {
            // A settlement bank must be chosen before a card number is checked; without one the
            // card field is cleared.
            if (bankTypeMap != null && bankTypeMap.containsKey("ID")) {
                // The trimmed length must be 15 to 19 inclusive: a 16-digit number goes to the
                // server check, while 14 or 20 digits stop here with a toast.
                if (bankCardEdit.getText().toString().trim().length() >= 15
                        && bankCardEdit.getText().toString().trim().length() <= 19) {
                    if (bankCardCheckTask == null) {
                        bankCardCheckTask = new BankCardCheckTask();
                    }
                    if (bankCardCheckTask.getStatus() == AsyncTask.Status.PENDING) {
                        bankCardCheckTask.execute(union);
                    } else if (bankCardCheckTask.getStatus() == AsyncTask.Status.RUNNING) {
                        AppLog.log(logTag, "正在validateBankType");
                    } else if (bankCardCheckTask.getStatus() == AsyncTask.Status.FINISHED) {
                        bankCardCheckTask = new BankCardCheckTask();
                        bankCardCheckTask.execute(union);
                    }
                } else {
                    ToastUtil.show(AtySignUp.this, "银行卡号格式不正确，请检查！");
                    bankCardValid = false;
                    // In sign-up mode the dialog shown by onClick is dismissed here, because the
                    // chain ends at this failure and no task will dismiss it.
                    if ("true".equals(union)) {
                        if (!bankCardValid) {
                            loadingDialog.dismiss();
                        }
                    }
                }
            } else {
                ToastUtil.show(AtySignUp.this, "请先选择结算银行！");
                bankCardEdit.setText("");
                bankCardValid = false;
                if ("true".equals(union)) {
                    if (!bankCardValid) {
                        loadingDialog.dismiss();
                    }
                }
            }
        }
    }

    /**
     * Clears the three selections and their visible text, the certificate and card inputs, and
     * both validity flags, so a number validated under one account type or bank is not carried
     * over after the choice changes. Maps are created on first use so later code can call get and
     * containsKey without a null check. Runs on each account type switch and once the open bank
     * list has loaded.
     */
    private void resetForm() {
        if (bankTypeMap == null) {
            bankTypeMap = new HashMap<String, String>();
        } else {
            bankTypeMap.clear();
        }
        if (openBankMap == null) {
            openBankMap = new HashMap<String, String>();
        } else {
            openBankMap.clear();
        }
        if (certificateTypeMap == null) {
            certificateTypeMap = new HashMap<String, String>();
        } else {
            certificateTypeMap.clear();
        }
        certificateTypeView.setText("");
        bankTypeView.setText("");
        certificateNumEdit.setText("");
        bankCardEdit.setText("");
        certificateValid = false;
        bankCardValid = false;
    }

    /**
     * Returns a fresh copy of the cached settlement banks, empty when not loaded yet, for the
     * settlement bank picker's adapter.
     */
    final List<Map<String, String>> getSettlementBanks() {
        List<Map<String, String>> source = new ArrayList<Map<String, String>>();
        if (settlementBanks != null) {
            source.addAll(settlementBanks);
        }
        return source;
    }

    /**
     * Same copying rule as getSettlementBanks, for the open bank picker.
     */
    final List<Map<String, String>> getOpenBanks() {
        List<Map<String, String>> source = new ArrayList<Map<String, String>>();
        if (openBanks != null) {
            source.addAll(openBanks);
        }
        return source;
    }

    /**
     * 处理获取验证码的结果
     */
    void handleCheckCodeMessage(Message message) {
        // Only what code 0, the code CheckCodeThread uses, is handled. It dismisses the loading
        // dialog and shows the button again that onClick hid behind the progress bar, whether the
        // request worked or not.
        switch (message.what) {
            case 0:
                loadingDialog.dismiss();
                checkCodeThread = null;
                checkCodeProgress.setVisibility(View.GONE);
                checkCodeButton.setVisibility(View.VISIBLE);
                if (message.obj != null) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> result = (Map<String, Object>) message.obj;
                    if (TradeFormatUtils.isStateOk(result)) {
                        // The code becomes the button's own text and is kept for checkAndSubmit to
                        // compare with the user's input.
                        checkCode = (String) result.get("CONTENT");
                        checkCodeButton.setText((CharSequence) result.get("CONTENT"));
                    } else {
                        ToastUtil.show(AtySignUp.this, "获取验证码失败，请稍后重试");
                    }
                } else {
                    ToastUtil.show(AtySignUp.this, "获取验证码失败，请稍后重试");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Loads the certificate types for one account type; onResume starts one with 0 and one with 1
     * on the thread pool so both requests run at once.
     */
    private final class CertificateTypeTask extends AsyncTask<Void, Void, Map<String, Object>> {

        int type;

        public CertificateTypeTask(int type) {
            this.type = type;
        }

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            return queryCertificateTypes();
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {

            try {
                if (TradeFormatUtils.isStateOk(result)) {
                    @SuppressWarnings("unchecked")
                    List<Map<String, String>> datas = (List<Map<String, String>>) result.get("DATAS");
                    // An empty DATAS list stores nothing and starts no further step.
                    if (datas.size() > 0) {
                        if (type == 0) {
                            certificateTypes = datas;
                        } else {
                            enterpriseCertificateTypes = datas;
                        }
                        // Whichever of the two tasks finishes second sees both lists present and
                        // starts the settlement bank load; the settlementBanks null test keeps the
                        // chain from restarting once banks are cached.
                        if (certificateTypes != null && enterpriseCertificateTypes != null && settlementBanks == null) {
                            new SettlementBankListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                } else {
                    loadingDialog.dismiss();
                    ToastUtil.show(AtySignUp.this, "获取证件类型出错，请稍后重试");
                }
            } catch (Exception e) {
                e.printStackTrace();
                loadingDialog.dismiss();
                ToastUtil.show(AtySignUp.this, "解析证件类型出错:" + e.getMessage());
            } finally {
                super.onPostExecute(result);
            }
        }

        private Map<String, Object> queryCertificateTypes() {
            Map<String, Object> result = new HashMap<String, Object>();

            TrapApiClient client = new TrapApiClient();
            Map<String, String> paramMap = new HashMap<String, String>();
            // TYPE is the account type as a decimal string, "0" or "1".
            paramMap.put("TYPE", type + "");
            try {
                result = client.queryCertificateTypes(paramMap);
                // A null reply becomes an empty map so onPostExecute can inspect it; a thrown
                // exception leaves the initial empty map.
                if (result == null) {
                    result = new HashMap<String, Object>();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.log(logTag, dateFormat.format(new Date()) + "获取证件类型出错：" + e.getMessage());
            }
            return result;
        }
    }

    private final class SettlementBankListTask extends AsyncTask<String, String, Map<String, Object>> {

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            return querySettlementBanks();
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {

            try {
                if (TradeFormatUtils.isStateOk(result)) {
                    @SuppressWarnings("unchecked")
                    List<Map<String, String>> datas = (List<Map<String, String>>) result.get("DATAS");
                    if (datas.size() > 0) {
                        for (int i = 0; i < datas.size(); i++) {
                            // The entry whose ID is "212" has its NAME replaced with a fixed label
                            // before the list is shown.
                            if ("212".equals(datas.get(i).get("ID"))) {
                                datas.get(i).put("NAME", "中信异度支付（推荐使用）");
                            }
                        }
                    }
                    if (datas.size() > 0) {
                        if (settlementBanks == null) {
                            settlementBanks = new ArrayList<Map<String, String>>();
                        } else {
                            settlementBanks.clear();
                        }
                        // Stored in reverse of the server order: a reply of A, B, C is listed in
                        // the picker as C, B, A.
                        for (int i = datas.size() - 1; i >= 0; i--) {
                            settlementBanks.add(datas.get(i));
                        }
                        // Open banks are fetched only while none are cached, and that fetch is
                        // what leads on to the check code request.
                        if (openBanks == null) {
                            new OpenBankListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                } else {
                    loadingDialog.dismiss();
                    ToastUtil.show(AtySignUp.this, "获取结算银行类型出错，请稍后重试");
                }
            } catch (Exception e) {
                e.printStackTrace();
                loadingDialog.dismiss();
                ToastUtil.show(AtySignUp.this, "解析结算银行类型出错:" + e.getMessage());
            } finally {
                super.onPostExecute(result);
            }
        }

        private Map<String, Object> querySettlementBanks() {
            Map<String, Object> result = new HashMap<String, Object>();

            TrapApiClient client = new TrapApiClient();
            Map<String, String> paramMap = new HashMap<String, String>();
            try {
                result = client.querySettlementBanks(paramMap);
                if (result == null) {
                    result = new HashMap<String, Object>();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.log(logTag, dateFormat.format(new Date()) + "获取结算银行类型出错：" + e.getMessage());
            }
            return result;
        }
    }

    private final class OpenBankListTask extends AsyncTask<String, String, Map<String, Object>> {

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            return queryOpenBanks();
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {

            try {
                if (TradeFormatUtils.isStateOk(result)) {
                    @SuppressWarnings("unchecked")
                    List<Map<String, String>> datas = (List<Map<String, String>>) result.get("DATAS");
                    // Last step of the loading chain: the form is cleared, then CheckCodeThread
                    // starts, and its message is what dismisses the loading dialog.
                    if (datas.size() > 0) {
                        openBanks = datas;
                        resetForm();
                        checkCodeThread = new CheckCodeThread();
                        checkCodeThread.start();
                    }
                } else {
                    loadingDialog.dismiss();
                    ToastUtil.show(AtySignUp.this, "获取开户行类型出错，请稍后重试");
                }
            } catch (Exception e) {
                e.printStackTrace();
                loadingDialog.dismiss();
                ToastUtil.show(AtySignUp.this, "解析开户行类型出错:" + e.getMessage());
            } finally {
                super.onPostExecute(result);
            }
        }

        private Map<String, Object> queryOpenBanks() {
            Map<String, Object> result = new HashMap<String, Object>();

            TrapApiClient client = new TrapApiClient();
            Map<String, String> paramMap = new HashMap<String, String>();
            try {
                result = client.queryOpenBanks(paramMap);
                if (result == null) {
                    result = new HashMap<String, Object>();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.log(logTag, dateFormat.format(new Date()) + "获取开户行类型出错：" + e.getMessage());
            }
            return result;
        }
    }

    private final class CertificateCheckTask extends AsyncTask<String, String, Map<String, Object>> {

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            return queryCertificate(params);
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {

            try {
                if (TradeFormatUtils.isStateOk(result)) {
                    certificateValid = true;
                    // UNION is put into the result by queryCertificate from the task argument, so
                    // it survives the round trip; with it, a passing certificate moves on to the
                    // bank card check.
                    if (result.containsKey("UNION") && "true".equals(result.get("UNION").toString())) {
                        validateBankCard("true");
                    }
                } else {
                    // A failed check ends the sign-up chain; the server's MSG is shown when the
                    // reply has one.
                    loadingDialog.dismiss();
                    if (result.containsKey("MSG")) {
                        ToastUtil.show(AtySignUp.this, result.get("MSG").toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                super.onPostExecute(result);
            }
        }

        private Map<String, Object> queryCertificate(String... params) {
            Map<String, Object> result = new HashMap<String, Object>();

            TrapApiClient client = new TrapApiClient();
            Map<String, String> paramMap = new HashMap<String, String>();
            // The certificate number is sent as typed, without trimming, together with the account
            // type as TYPE.
            paramMap.put("CERTIFICATENUM", certificateNumEdit.getText().toString());
            paramMap.put("TYPE", accountType + "");
            try {
                result = client.validateCertificate(paramMap);
                if (result == null) {
                    result = new HashMap<String, Object>();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The flag is added after the call, so it is present even when the request threw and
            // result is still the initial empty map.
            if ("true".equals(params[0])) {
                result.put("UNION", "true");
            }
            return result;
        }
    }

    private final class BankCardCheckTask extends AsyncTask<String, String, Map<String, Object>> {

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            return queryBankCard(params);
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {

            try {
                if (TradeFormatUtils.isStateOk(result)) {
                    bankCardValid = true;
                    // In sign-up mode a passing card goes straight to checkAndSubmit, which still
                    // also requires certificateValid.
                    if (result.containsKey("UNION") && "true".equals(result.get("UNION").toString())) {
                        checkAndSubmit();
                    }
                } else {
                    loadingDialog.dismiss();
                    if (result.containsKey("MSG")) {
                        ToastUtil.show(AtySignUp.this, result.get("MSG").toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                super.onPostExecute(result);
            }
        }

        private Map<String, Object> queryBankCard(String... params) {
            Map<String, Object> result = new HashMap<String, Object>();

            TrapApiClient client = new TrapApiClient();
            Map<String, String> paramMap = new HashMap<String, String>();
            // The card number is sent untrimmed, although validateBankCard measured its trimmed
            // length.
            paramMap.put("BANKCARDNUMBER", bankCardEdit.getText().toString());
            try {
                result = client.validateBankCard(paramMap);
                if (result == null) {
                    result = new HashMap<String, Object>();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if ("true".equals(params[0])) {
                result.put("UNION", "true");
            }
            return result;
        }
    }

    private final class TokenTask extends AsyncTask<Void, Void, Map<String, Object>> {

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            return requestToken();
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {

            // A null, empty or token-less reply is reported as a network error and ends the chain
            // with the dialog dismissed.
            if (result == null || result.size() <= 0 || !result.containsKey("TOKEN")) {
                loadingDialog.dismiss();
                ToastUtil.show(AtySignUp.this, "网络错误！");
            } else {
                if (signUpTask == null) {
                    signUpTask = new SignUpTask();
                }
                // The token is the only argument SignUpTask receives; requestSignUp sends it as
                // the TOKEN parameter.
                if (signUpTask.getStatus() == Status.PENDING) {
                    signUpTask.execute(result.get("TOKEN").toString());
                } else if (signUpTask.getStatus() == Status.RUNNING) {
                    AppLog.log(logTag, "正在SignUp");
                } else if (signUpTask.getStatus() == Status.FINISHED) {
                    signUpTask = new SignUpTask();
                    signUpTask.execute(result.get("TOKEN").toString());
                }
            }

            super.onPostExecute(result);
        }

        private Map<String, Object> requestToken() {
            Map<String, Object> result = new HashMap<String, Object>();

            try {
                // If the call throws, the empty map from above is returned and onPostExecute
                // treats it as a network error.
                result = new CommonAdapter().queryMt1009();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * 执行快速开户任务
     */
    private final class SignUpTask extends AsyncTask<String, String, Map<String, Object>> {

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            return requestSignUp(params);
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {

            try {
                // Dismissed first because every outcome below ends the sign-up chain.
                loadingDialog.dismiss();
                // 日志中不输出开户密码
                Map<String, Object> loggedResult = new HashMap<String, Object>(result);
                loggedResult.remove("TRADEPWD");
                AppLog.log(logTag, "开户结果：" + loggedResult.toString());
                // On success the account id and password are shown in red inside a popup; if
                // either key is missing the toString call throws, the catch block logs it and no
                // popup appears.
                if (TradeFormatUtils.isStateOk(result)) {
                    View view = LayoutInflater.from(AtySignUp.this).inflate(R.layout.tip_dialog, null);
                    view.getBackground().setAlpha(100);
                    // -1 for width and height is MATCH_PARENT, so the popup fills the window; it
                    // is created unfocusable and the OK button's listener receives it.
                    final PopupWindow popupWindow = new PopupWindow(view, -1, -1, false);
                    ((TextView) view.findViewById(R.id.tv_title)).setText("开户成功");
                    ((TextView) view.findViewById(R.id.tv_tip)).setText(Html.fromHtml("恭喜您已开户成功，您的登录账号为：<font color='red'>"
                            + result.get("TRADEID").toString() + "</font>，密码：<font color='red'>"
                            + result.get("TRADEPWD").toString() + "</font>。请您牢记账号，如有问题请联系我们"));

                    ((Button) view.findViewById(R.id.btn_tw_ok)).setOnClickListener(new SignUpPopupCancelClick(AtySignUp.this, popupWindow));

                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    popupWindow.setOutsideTouchable(false);
                    popupWindow.setAnimationStyle(R.style.PopupAnimation);
                    popupWindow.showAtLocation((View) AtySignUp.this.findViewById(R.id.trade_btn_sign_up),
                            android.view.Gravity.CENTER, 0, 0);
                    popupWindow.update();
                } else {
                    // On failure only the server's MSG is shown, when present.
                    if (result.containsKey("MSG")) {
                        ToastUtil.show(AtySignUp.this, result.get("MSG").toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                super.onPostExecute(result);
            }
        }

        /**
         * 发送开户请求
         */
        private Map<String, Object> requestSignUp(String... params) {
            Map<String, Object> result = new HashMap<String, Object>();

            TrapApiClient client = new TrapApiClient();
            Map<String, String> parameter = new HashMap<String, String>();
            parameter.put("MOBILEPHONE", mobileEdit.getText().toString());
            parameter.put("NAME", userNameEdit.getText().toString());
            // Certificate type and settlement bank are sent as the chosen entries' IDs; onClick
            // and validateBankCard have already required both to be chosen.
            parameter.put("CERTIFICATETYPE", certificateTypeMap.get("ID"));
            parameter.put("CERTIFICATENUM", certificateNumEdit.getText().toString());
            parameter.put("BANKNAME", bankTypeMap.get("ID"));
            // BANKCODE is an empty string when no open bank was picked; checkAndSubmit insists on
            // one only for settlement bank "212".
            if (openBankMap != null && openBankMap.get("ID") != null) {
                parameter.put("BANKCODE", openBankMap.get("ID"));
            } else {
                parameter.put("BANKCODE", "");
            }
            parameter.put("BANKCARDNUMBER", bankCardEdit.getText().toString());
            // Text fields are sent as typed, without trimming; the parent id may be empty since
            // onClick does not require it.
            parameter.put("PARENTID", parentIdEdit.getText().toString());
            parameter.put("RANDOMNO", checkCodeEdit.getText().toString());
            parameter.put("TYPE", accountType + "");
            parameter.put("TOKEN", params[0]);
            try {
                result = client.signUp(parameter);
                if (result == null) {
                    result = new HashMap<String, Object>();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    private final class CheckCodeThread extends Thread {
        @Override
        public void run() {
            // A message is sent on every run with obj never null: when the request throws, the
            // empty map goes through and handleCheckCodeMessage decides by isStateOk whether to
            // show a failure.
            Message message = handler.obtainMessage(0);
            Map<String, Object> messageMap = new HashMap<String, Object>();
            CommonAdapter adapter = new CommonAdapter();
            try {
                messageMap = adapter.queryMt1005();
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.log(logTag, dateFormat.format(new Date()) + "请求获取验证码出错" + e.getMessage());
            }
            message.obj = messageMap;
            message.sendToTarget();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.trade_ibtn_back:
                hideKeyboard();
                onBackPressed();
                break;
            case R.id.trade_btn_sign_up:
                // The dialog is shown before any check, so every failure path below dismisses it,
                // while the success path leaves it up for the async chain.
                AppLog.log(logTag, "正在开户中######" + loadingDialog);
                try {
                    LoadingDialog.setTitleText("正在开户中");
                    LoadingDialog.setMessage("请稍候……");
                    loadingDialog.show();
                    AppLog.log(logTag, "弹出了正在开户中对话框######");
                } catch (Exception e1) {
                    e1.printStackTrace();
                    AppLog.log(logTag, "弹出正在开户中对话框报错：" + e1.getMessage());
                }
                // All five of mobile, name, certificate number, card number and check code must be
                // non-blank after trimming.
                if ("".equals(mobileEdit.getText().toString().trim()) || "".equals(userNameEdit.getText().toString().trim())
                        || "".equals(certificateNumEdit.getText().toString().trim()) || "".equals(bankCardEdit.getText().toString().trim())
                        || "".equals(checkCodeEdit.getText().toString().trim())) {
                    loadingDialog.dismiss();
                    ToastUtil.show(AtySignUp.this, "输入信息不完整，请检查后重试！");
                    break;
                }
                if (!"".equals(certificateNumEdit.getText().toString().trim())) {
                    if (certificateTypeMap != null && certificateTypeMap.containsKey("ID")) {
                        // A type whose NAME contains the ID card term is checked with
                        // isIdCardNumber; any other type only has to be letters and digits.
                        if (certificateTypeMap.get("NAME").contains("身份证")) {
                            if (!CertNumberValidator.isIdCardNumber(certificateNumEdit.getText().toString().trim())) {
                                ToastUtil.show(AtySignUp.this, "身份证格式不正确，请检查！");
                                certificateValid = false;
                                String union = "true";
                                if ("true".equals(union)) {
                                    if (!certificateValid) {
                                        loadingDialog.dismiss();
                                    }
                                }
                                break;
                            }
                        } else if (!CertNumberValidator.isAlphanumeric(certificateNumEdit.getText().toString().trim())) {
                            ToastUtil.show(AtySignUp.this, "证件号码只允许输入数字与字母，请检查！");
                            certificateValid = false;
                            String union = "true";
                            if ("true".equals(union)) {
                                if (!certificateValid) {
                                    loadingDialog.dismiss();
                                }
                            }
                            break;
                        }
                        // Local checks passed; "true" makes the chain continue through the bank
                        // card check to submission.
                        validateCertificate("true");
                    } else {
                        // Without a chosen certificate type the number is cleared, so it has to be
                        // entered again after picking a type.
                        ToastUtil.show(AtySignUp.this, "请先选择证件类型！");
                        certificateNumEdit.setText("");
                        certificateValid = false;
                        String union = "true";
                        if ("true".equals(union)) {
                            if (!certificateValid) {
                                loadingDialog.dismiss();
                            }
                        }
                    }
                }
                break;
            case R.id.tv_certificate_type:
                // Certificate type picker: a full-window popup over a list that binds each entry's
                // ID and NAME to two text views; the item and close listeners each receive the
                // activity and this popup.
                LayoutInflater mLayoutInflater = LayoutInflater.from(this);
                View view1 = mLayoutInflater.inflate(R.layout.popup_list_select, null);
                view1.getBackground().setAlpha(100);
                final PopupWindow popupWindow1 = new PopupWindow(view1, -1, -1, false);

                SimpleAdapter listAdapter = new SimpleAdapter(
                        this,
                        getCertificateTypeList(accountType),
                        R.layout.popup_list_item,
                        new String[] { "ID", "NAME" },
                        new int[] { R.id.tw_problem_id,
                                R.id.tw_problem_title });

                ListView problemListView = (ListView) view1.findViewById(R.id.lview_problem_list);
                problemListView.setAdapter(listAdapter);
                problemListView.setOnItemClickListener(new SignUpSecondItemClick(this, popupWindow1));

                Button btnClose = (Button) view1.findViewById(R.id.btn_cancel);
                btnClose.setOnClickListener(new SignUpSecondPopupCloseClick(this, popupWindow1));

                popupWindow1.setBackgroundDrawable(new BitmapDrawable());
                popupWindow1.setOutsideTouchable(false);
                popupWindow1.setFocusable(true);
                popupWindow1.showAtLocation((View) AtySignUp.this.findViewById(R.id.tv_certificate_type),
                        android.view.Gravity.BOTTOM, 0, 0);
                popupWindow1.update();
                break;
            // Settlement bank picker, built the same way and also anchored to the certificate type
            // view.
            case R.id.tv_bank_type:
                LayoutInflater mLayoutInflater1 = LayoutInflater.from(this);
                View view2 = mLayoutInflater1.inflate(R.layout.popup_list_select, null);
                view2.getBackground().setAlpha(100);
                final PopupWindow popupWindow2 = new PopupWindow(view2, -1, -1, false);

                SimpleAdapter listAdapter1 = new SimpleAdapter(
                        this,
                        getSettlementBanks(),
                        R.layout.popup_list_item,
                        new String[] { "ID", "NAME" },
                        new int[] { R.id.tw_problem_id,
                                R.id.tw_problem_title });

                ListView problemListView1 = (ListView) view2.findViewById(R.id.lview_problem_list);
                problemListView1.setAdapter(listAdapter1);
                problemListView1.setOnItemClickListener(new SignUpFirstItemClick(this, popupWindow2));

                Button btnClose1 = (Button) view2.findViewById(R.id.btn_cancel);
                btnClose1.setOnClickListener(new SignUpFirstPopupCloseClick(this, popupWindow2));

                popupWindow2.setBackgroundDrawable(new BitmapDrawable());
                popupWindow2.setOutsideTouchable(false);
                popupWindow2.setFocusable(true);
                popupWindow2.showAtLocation((View) AtySignUp.this.findViewById(R.id.tv_certificate_type),
                        android.view.Gravity.BOTTOM, 0, 0);
                popupWindow2.update();
                break;
            // Open bank picker, built the same way from the cached open bank list.
            case R.id.tv_open_bank_type:
                LayoutInflater mLayoutInflater2 = LayoutInflater.from(this);
                View view3 = mLayoutInflater2.inflate(R.layout.popup_list_select, null);
                view3.getBackground().setAlpha(100);
                final PopupWindow popupWindow3 = new PopupWindow(view3, -1, -1, false);

                SimpleAdapter listAdapter2 = new SimpleAdapter(
                        this,
                        getOpenBanks(),
                        R.layout.popup_list_item,
                        new String[] { "ID", "NAME" },
                        new int[] { R.id.tw_problem_id,
                                R.id.tw_problem_title });

                ListView problemListView2 = (ListView) view3.findViewById(R.id.lview_problem_list);
                problemListView2.setAdapter(listAdapter2);
                problemListView2.setOnItemClickListener(new SignUpThirdItemClick(this, popupWindow3));

                Button btnClose2 = (Button) view3.findViewById(R.id.btn_cancel);
                btnClose2.setOnClickListener(new SignUpThirdPopupCloseClick(this, popupWindow3));

                popupWindow3.setBackgroundDrawable(new BitmapDrawable());
                popupWindow3.setOutsideTouchable(false);
                popupWindow3.setFocusable(true);
                popupWindow3.showAtLocation((View) AtySignUp.this.findViewById(R.id.tv_certificate_type),
                        android.view.Gravity.BOTTOM, 0, 0);
                popupWindow3.update();
                break;
            case R.id.trade_btn_check_code:
                // The progress bar replaces the button until handleCheckCodeMessage puts the
                // button back.
                checkCodeProgress.setVisibility(View.VISIBLE);
                checkCodeButton.setVisibility(View.GONE);
                checkCodeThread = new CheckCodeThread();
                checkCodeThread.start();
                break;
            case R.id.rbtn_sale_sign_up_personal:
                // Switching account type calls resetForm because the certificate types, and so any
                // earlier selection, differ between personal and enterprise.
                accountType = 0;
                resetForm();
                break;
            case R.id.rbtn_sale_sign_up_enterprise:
                accountType = 1;
                resetForm();
                break;
            case R.id.trade_tv_agreement:
                // Tapping the agreement text toggles the checkbox as well as tapping the box.
                agreementCheck.setChecked(!agreementCheck.isChecked());
                break;
            case R.id.tv_sign_up_term:
                Intent intent = new Intent();
                intent.setClass(this, AtySignUpTerms.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 开户校检并提交
     */
    public final void checkAndSubmit() {
        // Does nothing until both server checks have passed. The check code comparison trims the
        // input: with "4821" stored, " 4821 " passes and "4820" fails with a toast.
        if (certificateValid && bankCardValid) {
            if (checkCode == null || !checkCode.equals(checkCodeEdit.getText().toString().trim())) {

                loadingDialog.dismiss();
                ToastUtil.show(AtySignUp.this, "验证码输入不正确！");
                return;
            }
            if (agreementCheck.isChecked()) {
                // An open bank is required only when the chosen settlement bank's ID is "212".
                if ("212".equals(bankTypeMap.get("ID"))) {
                    if (openBankMap == null || openBankMap.get("ID") == null) {
                        loadingDialog.dismiss();
                        ToastUtil.show(AtySignUp.this, "请选择开户行！");
                        return;
                    }
                }
                fetchToken();
            } else {
                loadingDialog.dismiss();
                ToastUtil.show(AtySignUp.this, "请阅读风险提示书，同意后再进行开户操作！");
                return;
            }
        }
    }

    private void fetchToken() {
        // Offline, the chain ends with the dialog dismissed; tokenTask is created in onCreate,
        // which therefore must run before this.
        if (TradeFormatUtils.isNetworkAvailable(this)) {
            if (tokenTask.getStatus() == AsyncTask.Status.PENDING) {
                tokenTask.execute();
            } else if (tokenTask.getStatus() == AsyncTask.Status.RUNNING) {
                AppLog.log(logTag, "请稍后，正在请求...");
            } else if (tokenTask.getStatus() == AsyncTask.Status.FINISHED) {
                tokenTask = new TokenTask();
                tokenTask.execute();
            }
        } else {
            loadingDialog.dismiss();
            ToastUtil.show(this, R.string.network_except);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the app, sets the layout, and creates tokenTask, handler and
        // loadingDialog before any view can deliver a click that needs them.
        ATradeApp.getInstance().registerActivity(this);
        setContentView(R.layout.sign_up);

        tokenTask = new TokenTask();
        handler = new SignUpHandler(this);
        loadingDialog = LoadingDialog.create(this);

        // back
        backButton = (ImageButton) findViewById(R.id.trade_ibtn_back);
        backButton.setOnClickListener(this);

        // title
        titleView = (TextView) findViewById(R.id.trade_tv_title);
        titleView.setText("快速开户");

        // sign up value
        personalRadio = (RadioButton) findViewById(R.id.rbtn_sale_sign_up_personal);
        personalRadio.setOnClickListener(this);

        enterpriseRadio = (RadioButton) findViewById(R.id.rbtn_sale_sign_up_enterprise);
        enterpriseRadio.setOnClickListener(this);

        mobileEdit = (EditText) findViewById(R.id.edit_mobile_number);

        userNameEdit = (EditText) findViewById(R.id.edit_user_name);

        certificateTypeView = (TextView) findViewById(R.id.tv_certificate_type);
        certificateTypeView.setOnClickListener(this);

        certificateNumEdit = (EditText) findViewById(R.id.edit_certificate_val);
        // The certificate and card fields get separate focus listeners, each constructed with this
        // activity.
        certificateNumEdit.setOnFocusChangeListener(new SignUpCertFocusListener(this));

        bankTypeView = (TextView) findViewById(R.id.tv_bank_type);
        bankTypeView.setOnClickListener(this);

        bankCardEdit = (EditText) findViewById(R.id.tv_bank_val);
        bankCardEdit.setOnFocusChangeListener(new SignUpEmptyFocusListener(this));

        layoutOpenBankType = (LinearLayout) findViewById(R.id.layout_open_bank_type);
        tvOpenBankType = (TextView) findViewById(R.id.tv_open_bank_type);
        tvOpenBankType.setOnClickListener(this);

        parentIdEdit = (EditText) findViewById(R.id.edit_user_check_val);

        // check value
        checkCodeEdit = (EditText) findViewById(R.id.trade_edit_login_check_code);

        agreementCheck = (CheckBox) findViewById(R.id.trade_cb_agreement);
        // The agreement box starts checked, so checkAndSubmit's agreement test passes unless the
        // user unchecks it.
        agreementCheck.setChecked(true);

        agreementView = (TextView) findViewById(R.id.trade_tv_agreement);
        agreementView.setOnClickListener(this);

        signUpTermView = (TextView) findViewById(R.id.tv_sign_up_term);
        signUpTermView.setOnClickListener(this);

        signUpButton = (Button) findViewById(R.id.trade_btn_sign_up);
        signUpButton.setOnClickListener(this);

        checkCodeButton = (Button) findViewById(R.id.trade_btn_check_code);
        checkCodeButton.setOnClickListener(this);
        // Hidden at start; handleCheckCodeMessage shows it once the first check code request
        // finishes.
        checkCodeButton.setVisibility(View.GONE);

        checkCodeProgress = (ProgressBar) findViewById(R.id.trade_pbar_refresh_check_code);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dialog is shown only while a certificate list is missing, matching when the load
        // chain is started below; once all lists are cached, resuming reloads nothing and keeps
        // the current account type.
        if (certificateTypes == null || enterpriseCertificateTypes == null) {
            accountType = 0;
            LoadingDialog.setTitleText("正在加载中");
            LoadingDialog.setMessage("请稍候……");
            loadingDialog.show();
        }
        if (TradeFormatUtils.isNetworkAvailable(this)) {
            if (certificateTypes == null) {
                new CertificateTypeTask(0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            if (enterpriseCertificateTypes == null) {
                new CertificateTypeTask(1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else {
            // Offline, the dialog is dismissed only in the case where it was shown above.
            if (certificateTypes == null || enterpriseCertificateTypes == null) {
                loadingDialog.dismiss();
            }
            ToastUtil.show(this, R.string.network_except);
        }
    }
}
