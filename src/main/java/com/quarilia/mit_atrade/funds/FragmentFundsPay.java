/*
 * Runs the screen for moving money from the bank into the trading account. The screen shows the
 * account's bank number, an amount field, a password row and a product spinner filled from
 * ATradeApp.listAs. The password row is shown unless the account's pay password type is "0". After
 * the listeners have checked the input, submitPay checks the network and asks the user to confirm
 * the amount. FundsPayTask then sends the MF1904 request with the account ids, the selected
 * productId, the amount and the password, and shows one of three result dialogs. resultMessage is
 * static and is also used by the balance and password screens to pick a server MSG or a default
 * text.
 */
package com.quarilia.mit_atrade.funds;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资金账户入金（银行转入）
 */
public class FragmentFundsPay extends FragmentBase {

    /**
     * Labels the deposit response line that onPostExecute writes to the log.
     */
    private static final String TAG = AppLog.makeTag(FragmentFundsPay.class);

    /** 入金金额 */
    EditText editAmount;
    /** 资金密码 */
    EditText editPwd;
    /** 入金产品 */
    Spinner spinnerProduct;
    /** 入金是否需要输入密码 */
    boolean needPwd;
    /** 当前选择的产品号 */
    String productId = "";

    /** 上下文 */
    Context context;
    private UserAccount accountInfo;
    private LoadingDialog progressDialog;
    /** 提示对话框 */
    private MessageDialog.AlertDialogBuilder dialogBuilder;
    /** 入金产品列表 */
    private List<Map<String, String>> products = new ArrayList<Map<String, String>>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity, kept for dialogs, the spinner adapter and the network check.
        this.context = this.getActivity();
        // The account read here supplies the bank number shown on screen and every id put into the
        // request.
        this.accountInfo = ATradeApp.settings.getUserAccount();
        // 密码类型为"0"时入金不需要密码
        this.needPwd = !"0".equals(accountInfo.getPayPwdType());

        // The dialog is made non-cancelable, so the user can't close it while a request is in
        // flight. The task shows it before the request and dismisses it afterwards.
        this.progressDialog = LoadingDialog.create(context);
        this.progressDialog.setTitle("操作已经提交");
        LoadingDialog.setMessage("请稍候……");
        this.progressDialog.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trade_funds_pay, container, false);

        ((TextView) view.findViewById(R.id.trade_funds_pay_tv_bank)).setText(accountInfo.getCustBankAcctNo());
        editAmount = (EditText) view.findViewById(R.id.trade_funds_pay_edit_amount);
        editPwd = (EditText) view.findViewById(R.id.trade_funds_pay_edit_pwd);
        LinearLayout pwdLayout = (LinearLayout) view.findViewById(R.id.trade_funds_pay_layout_pwd);
        // GONE, not INVISIBLE, so the hidden password row takes no space.
        pwdLayout.setVisibility(needPwd ? View.VISIBLE : View.GONE);

        // 产品列表与资金明细的账户类型相同
        products.clear();
        // With no product list, products stays empty and productId keeps its current value, which
        // is "" on first creation.
        if (ATradeApp.listAs != null) {
            products.addAll(ATradeApp.listAs);
        }
        if (products.size() > 0) {
            // Defaults to the first product, which matches the spinner's initial position 0, so a
            // request can go out without the user touching the spinner.
            productId = products.get(0).get("PRORET_ID");
        }
        spinnerProduct = (Spinner) view.findViewById(R.id.trade_funds_pay_sp_product);
        // The adapter holds the same products list, so the clear and addAll above must finish
        // before it is attached. Each row shows PRORET_ID and PRORET_NAME in two TextViews.
        spinnerProduct.setAdapter(new SimpleAdapter(context, products, R.layout.drop_down_funds_type_item,
                new String[]{"PRORET_ID", "PRORET_NAME"},
                new int[]{R.id.tv_spinner_list_item_ware_id, R.id.tv_spinner_list_item_ware_name}));
        // Selection changes go to FundsPayItemSelectListener, which is given this fragment.
        spinnerProduct.setOnItemSelectedListener(new FundsPayItemSelectListener(this));

        Button submitButton = (Button) view.findViewById(R.id.trade_funds_pay_btn_submit);
        submitButton.setOnClickListener(new FundsPaySubmitClickListener(this));
        return view;
    }

    /**
     * Left empty, because the screen's data comes from the account settings and ATradeApp.listAs.
     */
    @Override
    protected final void loadData() {
    }

    /**
     * 提示信息
     */
    final void showMessage(String message) {
        // Built once and reused. Each call overwrites the title, message and button, then creates
        // and shows a new dialog.
        if (dialogBuilder == null) {
            dialogBuilder = new MessageDialog.AlertDialogBuilder(context);
        }
        dialogBuilder.setTitle("提示").setMessage(message)
                .setPositiveButton("确定", new FundsPayDialogDismissListener(this));
        dialogBuilder.create().show();
    }

    /**
     * 校验通过后确认入金金额，确定后提交
     */
    final void submitPay(String amount) {
        // When offline, the user sees only a toast and no confirmation dialog.
        if (!TradeFormatUtils.isNetworkAvailable(context)) {
            showToast(R.string.network_except);
            return;
        }
        MessageDialog.AlertDialogBuilder builder = new MessageDialog.AlertDialogBuilder(context);
        // The amount is shown as passed in. For example, "100.00" produces the text "确认从银行转入资金
        // 100.00 元？".
        builder.setTitle("确认").setMessage("确认从银行转入资金 " + amount + " 元？")
                .setPositiveButton("确定", new FundsPayConfirmListener(this))
                .setNegativeButton("取消", new FundsPayDialogCancelListener(this));
        builder.create().show();
    }

    /**
     * 入金请求
     */
    final class FundsPayTask extends AsyncTask<Object, Object, Map<String, Object>> {

        /** 所属页面，结果对话框的监听器经由它跳转 */
        final FragmentFundsPay fragment = FragmentFundsPay.this;

        /** 成功时的提示文字，为空时显示服务器MSG或“入金成功” */
        private final String successTip;

        /**
         * Pass "" to fall back to the server MSG or "入金成功" on success.
         */
        FundsPayTask(String successTip) {
            this.successTip = successTip;
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            // Skips show() if the shared dialog is already visible.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        @Override
        protected final Map<String, Object> doInBackground(Object... params) {
            // The amount and password are read from the fields when the task runs, so they are the
            // values on screen at that moment.
            Map<String, Object> request = new HashMap<String, Object>();
            request.put("CUSTTRADEID", accountInfo.getFirmId());
            request.put("TRADERNO", accountInfo.getTraderNo());
            request.put("BANKID", accountInfo.getBankId());
            request.put("PRORET_ID", productId);
            request.put("MONEY", editAmount.getText().toString());
            request.put("CUSTMONEYPWD", editPwd.getText().toString());
            // Uses a new MidserviceAdapter for each request.
            return new MidserviceAdapter().queryMF1904(request);
        }

        @Override
        protected final void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            AppLog.log(TAG, "入金响应：" + result.toString());
            MessageDialog.AlertDialogBuilder builder = new MessageDialog.AlertDialogBuilder(context);
            builder.setTitle("提示");
            // Only STATE "000000" counts as success, and only then are the fields cleared. After a
            // failure the input stays in place for a retry.
            if ("000000".equals(result.get("STATE"))) {
                editAmount.setText("");
                editPwd.setText("");
                // For example, with successTip "" and MSG "   ", the message is "入金成功". With MSG
                // "ok", it is "ok".
                builder.setMessage(successTip.length() > 0 ? successTip : resultMessage(result, "入金成功"))
                        .setPositiveButton("确定", new FundsPayTaskDismissListener(this));
            } else if (result.containsKey("STATE")) {
                // 失败可能是资金密码错误，可直接去修改资金密码
                builder.setMessage(resultMessage(result, "入金失败"))
                        .setPositiveButton("修改资金密码", new FundsPayChangePwdListener(this))
                        .setNegativeButton("取消", new FundsPayTaskDismissListener(this));
            } else {
                // A result with no STATE key at all gets this generic retry message and no
                // password-change option.
                builder.setMessage("入金失败，请稍后重试")
                        .setPositiveButton("确定", new FundsPayTaskDismissListener(this));
            }
            builder.create().show();
        }
    }

    /**
     * 响应中有MSG时显示MSG，否则显示默认文字
     */
    static String resultMessage(Map<String, Object> result, String text) {
        // MSG must be non-null and non-blank after trimming, but it is returned untrimmed. For
        // example, " done " is returned with its spaces, and "  " falls back to text.
        if (result.get("MSG") != null && result.get("MSG").toString().trim().length() > 0) {
            return result.get("MSG").toString();
        }
        return text;
    }
}
