/*
 * Fragment for moving funds out of the trading account to the bank. onCreate reads the user
 * account, decides from the withdrawal password type whether the password row is shown, and
 * prepares the loading dialog and the result handler; onCreateView fills the product spinner from
 * ATradeApp.listAs. refreshProductInfo queries the available amount for productId on a plain
 * thread and posts the reply to FundsGainResultHandler, which calls showProductInfo on the main
 * thread while the fragment has an activity. submitGain asks for confirmation, and FundsGainTask
 * sends the withdrawal, shows the outcome and starts a new amount query after a success.
 */
package com.quarilia.mit_atrade.funds;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.commons.widget.dialog.LoadingDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.MessageDialog;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trapattern.auction.AuctionRequestApi;
import com.quarilia.mit_atrade.trapattern.common.entity.UserAccount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资金账户出金（转出到银行）
 */
public class FragmentFundsGain extends FragmentBase {

    private static final String TAG = AppLog.makeTag(FragmentFundsGain.class);

    /** 出金金额 */
    EditText editAmount;
    /** 资金密码 */
    EditText editPwd;
    /** 出金产品 */
    Spinner spinnerProduct;
    /** 出金是否需要输入密码 */
    boolean needPwd;
    /** 当前选择的产品号 */
    String productId = "";
    /** 当前产品的可取金额，查询到之前为0 */
    Double availableAmount = Double.valueOf(0);

    /** 上下文 */
    Context context;
    /**
     * Taken from ATradeApp.settings in onCreate; FundsGainTask reads the firm id, trader number
     * and bank id from it when it builds the request.
     */
    private UserAccount accountInfo;
    /**
     * One dialog serves every FundsGainTask: a task shows it only if hidden and dismisses it only
     * if showing, so overlapping tasks do not stack it.
     */
    private LoadingDialog progressDialog;
    /** 可取金额显示 */
    private TextView availableView;
    /** 接收可取金额的查询结果 */
    private Handler resultHandler;
    /** 提示对话框 */
    private MessageDialog.AlertDialogBuilder dialogBuilder;
    /** 出金产品列表 */
    private List<Map<String, String>> products = new ArrayList<Map<String, String>>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this.getActivity();
        this.accountInfo = ATradeApp.settings.getUserAccount();
        // 密码类型为"0"时出金不需要密码
        this.needPwd = !"0".equals(accountInfo.getGainPwdType());
        // Built in onCreate, so it is bound to the looper of the thread running onCreate, the main
        // thread; refreshProductInfo posts to it from a worker thread.
        this.resultHandler = new FundsGainResultHandler(this);

        this.progressDialog = LoadingDialog.create(context);
        this.progressDialog.setTitle("操作已经提交");
        LoadingDialog.setMessage("请稍候……");
        // Not cancelable, so the user cannot close it while a request is running; onPostExecute
        // dismisses it.
        this.progressDialog.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trade_funds_gain, container, false);

        ((TextView) view.findViewById(R.id.trade_funds_gain_tv_bank)).setText(accountInfo.getCustBankAcctNo());
        availableView = (TextView) view.findViewById(R.id.trade_funds_gain_tv_available);
        editAmount = (EditText) view.findViewById(R.id.trade_funds_gain_edit_amount);
        editPwd = (EditText) view.findViewById(R.id.trade_funds_gain_edit_pwd);
        LinearLayout pwdLayout = (LinearLayout) view.findViewById(R.id.trade_funds_gain_layout_pwd);
        // needPwd sets the row's visibility only once, when the view is created.
        pwdLayout.setVisibility(needPwd ? View.VISIBLE : View.GONE);

        // 产品列表与资金明细的账户类型相同
        products.clear();
        // The rows are copied into the fragment's own list; without listAs the spinner stays empty
        // and productId keeps its earlier value, which is "" on first use.
        if (ATradeApp.listAs != null) {
            products.addAll(ATradeApp.listAs);
        }
        if (products.size() > 0) {
            // The first product becomes the default, so productId is set before any selection
            // callback runs.
            productId = products.get(0).get("PRORET_ID");
        }
        spinnerProduct = (Spinner) view.findViewById(R.id.trade_funds_gain_sp_product);
        // Each row puts PRORET_ID into the id label and PRORET_NAME into the name label of
        // drop_down_funds_type_item.
        spinnerProduct.setAdapter(new SimpleAdapter(context, products, R.layout.drop_down_funds_type_item,
                new String[]{"PRORET_ID", "PRORET_NAME"},
                new int[]{R.id.tv_spinner_list_item_ware_id, R.id.tv_spinner_list_item_ware_name}));
        // 选中产品后刷新可取金额，首次设置监听时也会回调一次
        spinnerProduct.setOnItemSelectedListener(new FundsGainItemSelectListener(this));

        Button submitButton = (Button) view.findViewById(R.id.trade_funds_gain_btn_submit);
        submitButton.setOnClickListener(new FundsGainSubmitClickListener(this));
        return view;
    }

    /**
     * Empty because the data comes from refreshProductInfo, which the product selection triggers.
     */
    @Override
    protected final void loadData() {
    }

    @Override
    public void onDestroy() {
        // Removing queued messages keeps an already-posted ZB0102 reply from reaching
        // showProductInfo after the fragment is destroyed.
        resultHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 查询当前产品的可取金额（资金明细ZB0102中的OUTABLEMONEY），结果交给FundsGainResultHandler
     */
    final void refreshProductInfo() {
        // Resetting first means the old product's amount is never shown for the new one, even if
        // the network is down or the query fails.
        availableAmount = Double.valueOf(0);
        availableView.setText("");
        if (!TradeFormatUtils.isNetworkAvailable(context)) {
            showToast(R.string.network_except);
            return;
        }
        // productId is copied into a final local, so the worker queries the product selected at
        // call time even if the spinner changes meanwhile.
        final String company = productId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> request = new HashMap<String, Object>();
                request.put("COMPANY_ID", company);
                // Runs on the new thread, so the blocking request keeps the UI thread free; the
                // reply map goes back as msg.obj with what set to 0.
                Map<String, Object> result = new AuctionRequestApi().requestZB0102(request);
                Message msg = resultHandler.obtainMessage(0, result);
                msg.sendToTarget();
            }
        }).start();
    }

    /**
     * 显示可取金额查询结果
     */
    final void showProductInfo(Map<String, Object> result) {
        // Runs on the main thread through FundsGainResultHandler; result must not be null, because
        // it is logged first.
        AppLog.log(TAG, "可取金额查询响应：" + result.toString());
        if ("000000".equals(result.get("STATE"))) {
            try {
                // DATAS holds a JSON object whose DATA entry is an array of rows; both are parsed
                // again from their string form.
                JSONObject json = new JSONObject(result.get("DATAS").toString());
                JSONArray rows = new JSONArray(json.get("DATA").toString());
                if (rows.length() > 0) {
                    // Only the last row is read: with two rows whose second has OUTABLEMONEY
                    // "1250.5", availableAmount becomes the parsed value of "1250.5"; a row
                    // without the key counts as "0".
                    String outable = rows.getJSONObject(rows.length() - 1).optString("OUTABLEMONEY", "0");
                    availableAmount = NumberFormatUtils.parseDoubleSafe(outable);
                    availableView.setText(NumberFormatUtils.formatWithScaleOrZero(outable, 2));
                } else {
                    // An empty array shows 0.00 and leaves availableAmount at the 0 that
                    // refreshProductInfo set.
                    availableView.setText("0.00");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // If DATAS or DATA is malformed, the helper's generic response handling takes over
                // and the amount stays 0.
                helper.handleResponse(null, getActivity(), result, true);
            }
        } else {
            // A failed query offers a shortcut to changing the funds password; the text comes from
            // FragmentFundsPay.resultMessage, with a default for when the server gives none.
            MessageDialog.AlertDialogBuilder builder = new MessageDialog.AlertDialogBuilder(context);
            // The cast holds because resultHandler is assigned only in onCreate, always with a
            // FundsGainResultHandler.
            builder.setTitle("提示").setMessage(FragmentFundsPay.resultMessage(result, "可取金额查询失败"))
                    .setPositiveButton("修改资金密码", new FundsGainResultChangePwdListener((FundsGainResultHandler) resultHandler))
                    .setNegativeButton("取消", new FundsGainResultDismissListener((FundsGainResultHandler) resultHandler));
            builder.create().show();
        }
    }

    /**
     * 提示信息
     */
    final void showMessage(String message) {
        // The builder is created once and reused; each call sets the title, message and button
        // again before building a new dialog.
        if (dialogBuilder == null) {
            dialogBuilder = new MessageDialog.AlertDialogBuilder(context);
        }
        dialogBuilder.setTitle("提示").setMessage(message)
                .setPositiveButton("确定", new FundsGainDialogDismissListener(this));
        dialogBuilder.create().show();
    }

    /**
     * 校验通过后确认出金金额，确定后提交
     */
    final void submitGain(String amount) {
        // The network check comes before the confirmation, so an offline user gets a toast instead
        // of a dialog that could not complete.
        if (!TradeFormatUtils.isNetworkAvailable(context)) {
            showToast(R.string.network_except);
            return;
        }
        MessageDialog.AlertDialogBuilder builder = new MessageDialog.AlertDialogBuilder(context);
        // amount is shown exactly as passed, e.g. "500" gives 确认转出资金 500 元到银行？
        builder.setTitle("确认").setMessage("确认转出资金 " + amount + " 元到银行？")
                .setPositiveButton("确定", new FundsGainConfirmListener(this))
                .setNegativeButton("取消", new FundsGainDialogCancelListener(this));
        builder.create().show();
    }

    /**
     * 把可取金额的查询结果交回页面
     */
    static final class FundsGainResultHandler extends Handler {

        final FragmentFundsGain fragment;

        FundsGainResultHandler(FragmentFundsGain fragment) {
            this.fragment = fragment;
        }

        /**
         * msg.obj must be the map that refreshProductInfo posted; the what value is not examined.
         */
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // 页面已关闭时丢弃结果
            if (fragment.getActivity() != null) {
                fragment.showProductInfo((Map<String, Object>) msg.obj);
            }
        }
    }

    /**
     * 出金请求
     */
    final class FundsGainTask extends AsyncTask<Object, Object, Map<String, Object>> {

        /** 所属页面，结果对话框的监听器经由它跳转 */
        final FragmentFundsGain fragment = FragmentFundsGain.this;

        /** 成功时的提示文字，为空时显示服务器MSG或“出金成功” */
        private final String successTip;

        /**
         * successTip may be empty but must not be null, because onPostExecute calls length() on
         * it.
         */
        FundsGainTask(String successTip) {
            this.successTip = successTip;
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground; the isShowing check keeps a second task
            // from showing the dialog again.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        @Override
        protected final Map<String, Object> doInBackground(Object... params) {
            // The amount, password and product are read here, when the request is built, not when
            // the task was created; when needPwd hid the password row, that field is still read
            // and sent.
            Map<String, Object> request = new HashMap<String, Object>();
            request.put("CUSTTRADEID", accountInfo.getFirmId());
            request.put("TRADERNO", accountInfo.getTraderNo());
            request.put("BANKID", accountInfo.getBankId());
            request.put("PRORET_ID", productId);
            request.put("MONEY", editAmount.getText().toString());
            request.put("CUSTMONEYPWD", editPwd.getText().toString());
            return new MidserviceAdapter().queryMF1905(request);
        }

        @Override
        protected final void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            // Dismissed before the result dialog is built, so the two never overlap.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            AppLog.log(TAG, "出金响应：" + result.toString());
            MessageDialog.AlertDialogBuilder builder = new MessageDialog.AlertDialogBuilder(context);
            builder.setTitle("提示");
            // There are three outcomes: STATE "000000" clears both inputs and offers OK, any other
            // STATE offers the password-change shortcut, and a reply with no STATE key shows a
            // generic retry message.
            if ("000000".equals(result.get("STATE"))) {
                editAmount.setText("");
                editPwd.setText("");
                builder.setMessage(successTip.length() > 0 ? successTip : FragmentFundsPay.resultMessage(result, "出金成功"))
                        .setPositiveButton("确定", new FundsGainTaskDismissListener(this));
                // 出金后可取金额变化
                refreshProductInfo();
            } else if (result.containsKey("STATE")) {
                // 失败可能是资金密码错误，可直接去修改资金密码
                builder.setMessage(FragmentFundsPay.resultMessage(result, "出金失败"))
                        .setPositiveButton("修改资金密码", new FundsGainChangePwdListener(this))
                        .setNegativeButton("取消", new FundsGainTaskDismissListener(this));
            } else {
                builder.setMessage("出金失败，请稍后重试")
                        .setPositiveButton("确定", new FundsGainTaskDismissListener(this));
            }
            // On success this runs after refreshProductInfo has already reset the amount and
            // started its query.
            builder.create().show();
        }
    }
}
