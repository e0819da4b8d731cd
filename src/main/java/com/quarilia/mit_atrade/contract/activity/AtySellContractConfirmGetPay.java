/*
 * Shows a seller's settlement contract for confirming receipt of payment. onResume reads the
 * contract map passed under the "MAP" extra, fills the goods, price, quantity and amount views,
 * and starts QueryFlowTask to load the settlement's fund flow rows into feeItems for the
 * PayFeeAdapter list. The confirm button opens a ConfirmDialog whose positive button runs
 * ConfirmPayTask with the same SETNO. Both tasks call ContractApi on a background thread and
 * handle the returned map in onPostExecute on the main thread, branching on its STATE and MSG
 * entries.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.map.MapUtils;
import com.quarilia.mit_atrade.commons.util.numbers.DecimalMath;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.confirm.ConfirmDialog;
import com.quarilia.mit_atrade.contract.ContractApi;
import com.quarilia.mit_atrade.contract.adapter.PayFeeAdapter;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卖方合同，确认收款
 * 1.显示价税合计
 * 2.显示当前交收单的资金流水，应付费用信息
 * 3.卖方确认收款
 */
public class AtySellContractConfirmGetPay extends AtyBase {

    // 参数
    Map<String, String> contractParams;

    @BindView(R.id.ibtnBack)
    ImageButton ibtnBack;
    @BindView(R.id.imgMarket_logo)
    ImageView imgMarketLogo;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.top_rlyt)
    RelativeLayout topRlyt;
    @BindView(R.id.tv_ware_id)
    TextView tvWareId;
    @BindView(R.id.tv_ware_name)
    TextView tvWareName;
    @BindView(R.id.tv_set_price)
    TextView tvSetPrice;
    @BindView(R.id.tv_set_num)
    TextView tvSetNum;
    @BindView(R.id.lv_fee_dtails)
    ListView lvFeeDtails;
    @BindView(R.id.tv_pay_money)
    TextView tvPayMoney;
    @BindView(R.id.btn_confirm_pay)
    Button btnConfirmPay;
    @BindView(R.id.tv_set_money)
    TextView tvSetMoney;
    @BindView(R.id.layout_pay_money)
    LinearLayout layoutPayMoney;
    @BindView(R.id.tv_diff_buyorsal_tip)
    TextView tvDiffBuyorsalTip;
    @BindView(R.id.tv_diff_buyorsal)
    TextView tvDiffBuyorsal;
    @BindView(R.id.layout_diff_buyorsal)
    LinearLayout layoutDiffBuyorsal;

    /**
     * Created on the first confirm click and reused afterwards; both button listeners are set
     * again on every click.
     */
    private ConfirmDialog confirmDialog;    // 提示对话框
    /**
     * Built over feeItems; every change to that list must be followed by notifyDataSetChanged for
     * the list view to redraw.
     */
    private PayFeeAdapter feeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 19 and up, SystemBarTintManager tints the status and navigation bars with
        // R.color.top_bg.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            // 自定义顶部栏颜色改这里，关键代码
            tintManager.setTintResource(R.color.top_bg);
            // From API 21 the translucent status flag is cleared again, the layout is allowed to
            // extend under a transparent status bar, and the window draws its own system bar
            // backgrounds.
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
        // The layout must be set before ButterKnife.bind, which looks up every bound view in it.
        setContentView(R.layout.activity_sell_contract_confirm_get_pay);
        ButterKnife.bind(this);

        // feeItems is initialized at its declaration, so it exists here; later code only clears
        // and refills this same list object and never reassigns it.
        feeAdapter = new PayFeeAdapter<>(this, feeItems);
        lvFeeDtails.setAdapter(feeAdapter);
    }

    /**
     * Runs on every resume, so the views are refilled and the flow query is sent again each time
     * the screen comes back to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // 获取传入的参数
        if (getIntent() != null) {
            // The caller must put a SerializableMap under the "MAP" extra; its map drives every
            // view below.
            SerializableMap myMap = (SerializableMap) getIntent().getExtras().getSerializable("MAP");
            contractParams = myMap.getMap();

            // 界面赋值
            if (MapUtils.hasNonEmptyValueText(contractParams, "WAREID")) {
                // Each text view is set only when its key has non-empty text, so a missing key
                // leaves the layout's default text.
                tvWareId.setText(contractParams.get("WAREID"));
            }
            if (MapUtils.hasNonEmptyValueText(contractParams, "WARENAME")) {
                tvWareName.setText(contractParams.get("WARENAME"));
            }
            if (MapUtils.hasNonEmptyValueText(contractParams, "SETPRICE")) {
                tvSetPrice.setText(NumberFormatUtils.formatTrimmedWithZero(contractParams.get("SETPRICE"), 1));
            }
            if (MapUtils.hasNonEmptyValueText(contractParams, "SETNUM")) {
                tvSetNum.setText(NumberFormatUtils.formatWithZeroPlaceholder(contractParams.get("SETNUM"), 2));
            }
            if (MapUtils.hasNonEmptyValueText(contractParams, "SETPRICE")
                    && MapUtils.hasNonEmptyValueText(contractParams, "SETNUM")) {
                // payAmount is price times quantity, computed by DecimalMath into a plain string.
                // For example, SETPRICE "12.5" and SETNUM "4" give 50, which is shown with 2 as
                // the format argument. When either key is empty, payAmount keeps its earlier
                // value.
                payAmount = DecimalMath.multiplyToPlainString(
                        NumberFormatUtils.parseDoubleOrZero(contractParams.get("SETPRICE")),
                        NumberFormatUtils.parseDoubleOrZero(contractParams.get("SETNUM")));
                tvPayMoney.setText(NumberFormatUtils.formatWithZeroPlaceholder(
                        payAmount, 2));
            }
            // 追加收款或付款，展示
            if (MapUtils.hasNonEmptyValueText(contractParams, "DIFF_BUYORSAL") && !"".equals(contractParams.get("DIFF_BUYORSAL"))) {
                // Reached only when DIFF_BUYORSAL has text: the difference row is shown and
                // tvPayMoney, just set to payAmount, is overwritten with payAmount adjusted by
                // PRICE_DIFF.
                layoutDiffBuyorsal.setVisibility(View.VISIBLE);
                // Only the exact value "1" adds the difference; any other value takes the refund
                // branch below.
                if ("1".equals(contractParams.get("DIFF_BUYORSAL"))) {
                    // 追加收买方货款
                    tvDiffBuyorsalTip.setText("追收买方货款");
                    tvDiffBuyorsal.setText(NumberFormatUtils.formatTrimmedWithZero(contractParams.get("PRICE_DIFF"), 2));
                    // The sum is turned into a string and formatted again, e.g. payAmount 50 with
                    // PRICE_DIFF 3 displays 53.
                    tvPayMoney.setText("" + NumberFormatUtils.formatWithZeroPlaceholder(""
                            +DecimalMath.add(NumberFormatUtils.parseDoubleOrZero(payAmount),
                            NumberFormatUtils.parseDoubleOrZero(contractParams.get("PRICE_DIFF"))), 2));
                } else {
                    // 退买方货款
                    tvDiffBuyorsalTip.setText("退买方货款");
                    tvDiffBuyorsal.setText(NumberFormatUtils.formatTrimmedWithZero(contractParams.get("PRICE_DIFF"), 2));
                    // Same as above, but subtracting: payAmount 50 with PRICE_DIFF 3 displays 47.
                    tvPayMoney.setText("" + NumberFormatUtils.formatWithZeroPlaceholder(""
                            +DecimalMath.subtract(NumberFormatUtils.parseDoubleOrZero(payAmount),
                            NumberFormatUtils.parseDoubleOrZero(contractParams.get("PRICE_DIFF"))), 2));
                }
            } else {
                // Without DIFF_BUYORSAL the difference row is hidden and tvPayMoney keeps the
                // unadjusted product.
                layoutDiffBuyorsal.setVisibility(View.GONE);
            }

            feeItems.clear();
            // The rows are emptied and redrawn before the query, so rows from an earlier resume
            // are not shown while the new request runs.
            feeAdapter.notifyDataSetChanged();
            // 请求，获取当前交收单的资金流水
            new QueryFlowTask().execute(contractParams.get("SETNO"));

            // Only the presence of SETREQSTATE is checked, not its value; when it is present, the
            // title, the pay amount block and the button text are set for confirming receipt.
            if (contractParams.containsKey("SETREQSTATE")) {
                txtTitle.setText("卖方合同-确认收款");
                layoutPayMoney.setVisibility(View.VISIBLE);
                btnConfirmPay.setText("确认");
            }
            if (MapUtils.hasNonEmptyValueText(contractParams, "SETPRICE")
                    && MapUtils.hasNonEmptyValueText(contractParams, "SETNUM")) {
                // tvSetMoney gets the same price-times-quantity product as payAmount, but never
                // the DIFF_BUYORSAL adjustment, so it always shows the base amount.
                tvSetMoney.setText(NumberFormatUtils.formatWithZeroPlaceholder(
                        DecimalMath.multiplyToPlainString(NumberFormatUtils.parseDoubleOrZero(contractParams.get("SETPRICE")),
                                NumberFormatUtils.parseDoubleOrZero(contractParams.get("SETNUM"))), 2));
            }
        }
    }

    /**
     * Product from the last onResume that had both price and quantity; the difference branches
     * read it back.
     */
    private String payAmount;
    /**
     * Fund flow rows, each a map from a row's JSON keys to string values; written by QueryFlowTask
     * and read by feeAdapter.
     */
    private ArrayList<Map<String, String>> feeItems = new ArrayList<>();

    @OnClick({R.id.ibtnBack, R.id.btn_confirm_pay})
    public void onViewClicked(View view) {
        // Both buttons are wired to this method by the generated binding; the clicked view's id
        // picks the branch.
        switch (view.getId()) {
            case R.id.ibtnBack:
                onBackPressed();
                finish();
                break;
            case R.id.btn_confirm_pay:
                if (confirmDialog==null) {
                    confirmDialog = new ConfirmDialog(this);
                }
                confirmDialog.setMessage("确认要提交？");
                confirmDialog.setNegativeButton("取消", new ConfirmDialog.OnButtonClickListener() {
                    @Override
                    public void onClick() {
                        confirmDialog.dismiss();
                    }
                });
                // The positive button dismisses the dialog, then starts ConfirmPayTask with the
                // SETNO read from contractParams at click time.
                confirmDialog.setPositiveButton("确定", new ConfirmDialog.OnButtonClickListener() {
                    @Override
                    public void onClick() {
                        // 交易接口请求
                        confirmDialog.dismiss();
                        new ConfirmPayTask().execute(contractParams.get("SETNO"));
                    }
                });
                confirmDialog.create(true).show();
                break;
        }
    }

    /*********        交易接口请求          **********/

    /**
     * 异步任务，获取交割订单流水查询接口
     * 获取当前交收单的流水
     * */
    private final class QueryFlowTask extends AsyncTask<String, String, Map<String, Object>> {

        /**
         * Sends SETNO with empty ORDERNO and FLOWID and ORDERSTATE "1" through sendJs0005. A null
         * reply becomes a new empty map and an exception returns the empty resultMap, so
         * onPostExecute always receives a non-null map.
         */
        private Map<String, Object> queryFlowOrders (String... args) {
            Map<String, Object> payload = new HashMap<>();
            Map<String, Object> resultMap = new HashMap<>();
            Map<String, Object> param = new HashMap<String, Object>();
            // 根据交收单号，获取当前交收单的流水
            param.put("SETNO", args[0]);
            param.put("ORDERNO", "");
            param.put("FLOWID", "");
            param.put("ORDERSTATE", "1");
            try {
                payload = new ContractApi().sendJs0005(param);
                if (payload != null) {
                    return payload;
                } else {
                    return new HashMap<String, Object>();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultMap;
        }
        // 参数：请求参数
        @Override
        protected Map<String, Object> doInBackground(String... objects) {
            // Runs on the background thread; objects[0] must be the SETNO.
            return queryFlowOrders(objects);
        }

        @Override
        protected void onPostExecute(Map<String, Object> data) {
            AppLog.log("AtySellContractConfirmGetPay", "获取交收订单流水查询响应：" + data.toString());
            // An empty map, from a null reply or an exception, or a map without STATE is only
            // logged, and the list stays empty.
            if (data.size() > 0 && data.containsKey("STATE")) {
                Object ret = data.get("STATE");
                // STATE "000000" takes the success path; any other value is handled as an error
                // below.
                if ("000000".equals(ret)) {
                    JSONObject DATAS = null;
                    try {
                        // DATAS is parsed as JSON holding COUNT and a DATA array. Each array
                        // element becomes one map of its keys to toString values, e.g. {"FEE":1.5}
                        // gives FEE mapped to "1.5".
                        DATAS = new JSONObject(data.get("DATAS").toString());
                        AppLog.log("AtySellContractConfirmGetPay", "交收订单流水查询列表数目：" + DATAS.get("COUNT").toString());
                        JSONArray DATA = new JSONArray(DATAS.get("DATA").toString());
                        // 显示资金流水和应支付的费用
                        feeItems.clear();
                        for (int i = 0; i < DATA.length(); i++) {
                            Map<String, String> item = new HashMap<>();
                            JSONObject jsonObj = new JSONObject(DATA.get(i).toString());
                            Iterator<String> keys = jsonObj.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                item.put(key, jsonObj.get(key).toString());
                            }
                            feeItems.add(item);
                        }
                        feeAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A JSON error passes the raw response map to helper.handleResponse
                        // instead of showing rows.
                        helper.handleResponse(null, AtySellContractConfirmGetPay.this, data, true);
                    }
                } else {
                    // For other STATE values, MSG is shown as a toast when present; otherwise the
                    // response is only logged.
                    if (data.containsKey("MSG")) {
                        ToastUtil.show(AtySellContractConfirmGetPay.this, data.get("MSG").toString());
                    } else {
                        AppLog.log("AtySellContractConfirmGetPay", "获取交收订单流水查询响应失败：" + data.toString());
                    }
                }
            } else {
                AppLog.log("AtySellContractConfirmGetPay", "获取交收订单流水查询响应异常：" + data.toString());
            }
            super.onPostExecute(data);
        }
    }


    /**
     * 异步任务，发送卖方确认收款接口
     * */
    final class ConfirmPayTask extends AsyncTask<String, String, Map<String, Object>> {

        /**
         * Sends only SETNO through sendJs0013; on an exception, the empty map created first is
         * returned.
         */
        private Map<String, Object> requestConfirmPay (String... args) {
            Map<String, Object> payload = new HashMap<>();
            Map<String, Object> param = new HashMap<String, Object>();

            param.put("SETNO", args[0]);

            try {
                payload = new ContractApi().sendJs0013(param);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return payload;
        }

        @Override
        protected Map<String, Object> doInBackground(String... objects) {
            return requestConfirmPay(objects);
        }

        @Override
        protected void onPostExecute(Map<String, Object> data) {
            // An empty map, or one without STATE, shows the generic failure alert.
            if (data.size() > 0 && data.containsKey("STATE")) {
                Object ret = data.get("STATE");
                AppLog.log("AtySellContractConfirmGetPay", "卖方确认收款响应结果：" + data.toString());
                if ("000000".equals(ret)) {
                    // On success, showAlertFinish shows the success message; the DATAS parse that
                    // follows does not feed any view.
                    AtySellContractConfirmGetPay.this.showAlertFinish(AtySellContractConfirmGetPay.this, "操作成功！");
                    JSONObject DATAS = null;
                    try {
                        DATAS = new JSONObject(data.get("DATAS").toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // On a failure STATE, the server's MSG is shown through showAlertExit when
                    // present, and the generic message otherwise.
                    if (data.containsKey("MSG")) {
                        AtySellContractConfirmGetPay.this.showAlertExit(AtySellContractConfirmGetPay.this, data.get("MSG").toString());
                    } else {
                        AtySellContractConfirmGetPay.this.showAlertExit(AtySellContractConfirmGetPay.this, "操作失败");
                    }
                }
            } else {
                AtySellContractConfirmGetPay.this.showAlertExit(AtySellContractConfirmGetPay.this, "操作失败");
            }
            super.onPostExecute(data);
        }
    }

}
