/*
 * Shows one buyer contract from a serialized map passed in the intent and lets the user pay for it
 * or confirm it. onResume fills the product fields and computes price times quantity. It then
 * clears the shared fee list and starts QueryOrderFlowTask, which fetches the fee rows and payment
 * amount in the background and refills that list for PayFeeAdapter. SETREQSTATE "102" or "202"
 * puts the screen in pay mode; any other value puts it in confirm mode. The confirm button opens a
 * reusable ConfirmDialog. ConfirmPayTask takes a type and a SETNO and turns the server reply into
 * a success or failure alert.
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

import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.commons.util.map.MapUtils;
import com.quarilia.mit_atrade.commons.util.numbers.DecimalMath;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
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

public class AtyBuyContractConfirmPay extends AtyBase {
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

    private PayFeeAdapter feeAdapter;
    private ArrayList<Map<String, String>> feeList = new ArrayList<>();
    private ConfirmDialog confirmDialog;
    Map<String, String> contractMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On KitKat and later the status bar is tinted with top_bg. On Lollipop and later,
        // translucency is cleared again, the layout draws behind the bar, and the bar color is set
        // to transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setTintResource(R.color.top_bg);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                //取消状态栏透明
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                //添加Flag把状态栏设为可绘制模式
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                //设置状态栏颜色
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
        setContentView(R.layout.activity_buy_contract_confirm_pay);

        // Binding must come after setContentView, because it looks up the views in the content
        // just set, and lvFeeDtails has to exist before the adapter is attached.
        ButterKnife.bind(this);
        // feeList is shared with the adapter, and the tasks only clear and refill this same list.
        // Replacing the list would leave the adapter showing the old one.
        feeAdapter = new PayFeeAdapter<>(this, feeList);
        lvFeeDtails.setAdapter(feeAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getIntent() != null) {
            // Precondition: the extras hold a SerializableMap under "MAP"; otherwise this line
            // throws. It runs on every resume, so the fields and fees are reloaded whenever the
            // screen returns to the front.
            contractMap = ((SerializableMap) getIntent().getExtras().getSerializable("MAP")).getMap();
            if (MapUtils.hasNonEmptyValueText(contractMap, "WAREID")) {
                tvWareId.setText(contractMap.get("WAREID"));
            }
            if (MapUtils.hasNonEmptyValueText(contractMap, "WARENAME")) {
                tvWareName.setText(contractMap.get("WARENAME"));
            }
            if (MapUtils.hasNonEmptyValueText(contractMap, "SETPRICE")) {
                tvSetPrice.setText(NumberFormatUtils.formatTrimmedWithZero(contractMap.get("SETPRICE"), 1));
            }
            if (MapUtils.hasNonEmptyValueText(contractMap, "SETNUM")) {
                tvSetNum.setText(NumberFormatUtils.formatWithZeroPlaceholder(contractMap.get("SETNUM"), 2));
            }
            // The amount is SETPRICE multiplied by SETNUM. For example, "12.5" and "4" give a
            // product of 50, which is then formatted with the argument 2.
            if (MapUtils.hasNonEmptyValueText(contractMap, "SETPRICE") && MapUtils.hasNonEmptyValueText(contractMap, "SETNUM")) {
                tvSetMoney.setText(NumberFormatUtils.formatWithZeroPlaceholder(
                        DecimalMath.multiplyToPlainString(
                                NumberFormatUtils.parseDoubleOrZero(contractMap.get("SETPRICE")),
                                NumberFormatUtils.parseDoubleOrZero(contractMap.get("SETNUM"))), 2));
            }
            // The old rows are removed and the list redrawn before the request starts, so rows
            // from an earlier resume are not shown while the query runs.
            feeList.clear();
            feeAdapter.notifyDataSetChanged();
            // A missing SETNO key passes null, which then goes out as the SETNO request value.
            new QueryOrderFlowTask().execute(new String[]{contractMap.get("SETNO")});

            // When SETREQSTATE is absent, the title, the button text and the amount row keep their
            // layout defaults.
            if (contractMap.containsKey("SETREQSTATE")) {
                // 支付
                if ("102".equals(contractMap.get("SETREQSTATE")) || "202".equals(contractMap.get("SETREQSTATE"))) {
                    txtTitle.setText("买方合同-支付");
                    layoutPayMoney.setVisibility(View.VISIBLE);
                    btnConfirmPay.setText("支付");
                }
                // 提交
                else {
                    txtTitle.setText("买方合同-确认");
                    layoutPayMoney.setVisibility(View.GONE);
                    btnConfirmPay.setText("确认");
                }
            }

            if (MapUtils.hasNonEmptyValueText(contractMap, "SETPRICE") && MapUtils.hasNonEmptyValueText(contractMap, "SETNUM")) {
                tvSetMoney.setText(NumberFormatUtils.formatWithZeroPlaceholder(
                        DecimalMath.multiplyToPlainString(
                                NumberFormatUtils.parseDoubleOrZero(contractMap.get("SETPRICE")),
                                NumberFormatUtils.parseDoubleOrZero(contractMap.get("SETNUM"))), 2));
            }
        }
    }

    @OnClick({R.id.ibtnBack, R.id.btn_confirm_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ibtnBack:
                // Both onBackPressed and finish are called, so the screen closes even if the back
                // handling does not close it.
                onBackPressed();
                finish();
                break;
            case R.id.btn_confirm_pay:
                // The dialog is built once and reused. Its message and both buttons are set again
                // on each click, so they follow the current SETREQSTATE with the same "102"/"202"
                // test used in onResume.
                if (confirmDialog == null)
                    confirmDialog = new ConfirmDialog(AtyBuyContractConfirmPay.this);
                if ("102".equals(contractMap.get("SETREQSTATE")) || "202".equals(contractMap.get("SETREQSTATE")))
                    confirmDialog.setMessage("确认要支付？");
                else
                    confirmDialog.setMessage("确认要提交？");
                confirmDialog.setNegativeButton("取消", new BuyConfirmPayDismissListener(this));
                confirmDialog.setPositiveButton("确定", new BuyConfirmPayConfirmListener(this));
                confirmDialog.create(true).show();
                break;
        }
    }

    private final class QueryOrderFlowTask extends AsyncTask {
        /**
         * Whether the response is null or the call throws, the result is a map, empty in both
         * cases, so onPostExecute never receives null.
         */
        private Map<String, Object> loadOrderList(String... params) {
            final Map<String, Object> result = new HashMap<String, Object>();
            Map<String, Object> reqParams = new HashMap<String, Object>();
            reqParams.put("SETNO", params[0]);
            reqParams.put("ORDERNO", "");
            reqParams.put("FLOWID", "");
            reqParams.put("ORDERSTATE", "1");
            Map<String, Object> respone = null;
            try {
                respone = new ContractApi().sendJs0005(reqParams);
                if (respone == null) {
                    respone = new HashMap();
                }
            } catch (Exception e) {
                e.printStackTrace();
                respone = result;
            }
            return respone;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // execute receives a String[], and the raw AsyncTask passes it straight through as the
            // varargs array, so this cast holds. An array built as a plain Object[] would throw
            // ClassCastException.
            return loadOrderList((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            // The map is treated as String values, but every value is read through toString, so
            // non-String values still print.
            final Map<String, String> result = (Map<String, String>) o;
            AppLog.log("AtyBuyContractConfirmPay", "获取交收订单流水查询响应：" + result.toString());
            // An empty map, which comes from a failed or null response, or a reply without STATE
            // is only logged. The list stays empty and nothing is shown to the user.
            if (result.size() <= 0 || !result.containsKey("STATE")) {
                AppLog.log("AtyBuyContractConfirmPay", "获取交收订单流水查询响应异常：" + result.toString());
            } else if ("000000".equals(result.get("STATE"))) {
                JSONObject data;
                try {
                    // DATAS is JSON text holding COUNT, MONEY and the DATA array. If any of these
                    // is missing or malformed, a JSONException goes to helper.handleResponse. MONEY
                    // may already be shown when that happens.
                    data = new JSONObject(result.get("DATAS").toString());
                    AppLog.log("AtyBuyContractConfirmPay", "交收订单流水查询列表数目：" + data.get("COUNT").toString());
                    tvPayMoney.setText(data.get("MONEY").toString());

                    // Each DATA element is copied key by key into its own map of strings, so
                    // {"FEE":12} becomes a row map {"FEE":"12"}.
                    JSONArray statusArray = new JSONArray(data.get("DATA").toString());
                    // Clearing here as well makes the list hold only the rows of the latest
                    // response, even if two queries finish close together.
                    feeList.clear();
                    for (int i = 0; i < statusArray.length(); i++) {
                        Map<String, String> dataMap = new HashMap<String, String>();
                        JSONObject dataObj = new JSONObject(statusArray.get(i).toString());

                        Iterator<String> iterator = dataObj.keys();
                        String key;
                        while (iterator.hasNext()) {
                            key = iterator.next();
                            dataMap.put(key, dataObj.get(key).toString());
                        }
                        feeList.add(dataMap);
                    }

                    feeAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSONException hands the raw result to the base class helper. Rows parsed
                    // before the error stay in the list but are not redrawn by this block.
                    helper.handleResponse(null, AtyBuyContractConfirmPay.this, result, true);
                }

            } else if (result.containsKey("MSG")) {
                // A failure with MSG shows the server's text as a toast. A failure without MSG is
                // only logged.
                ToastUtil.show(AtyBuyContractConfirmPay.this, result.get("MSG").toString());
            } else {
                AppLog.log("AtyBuyContractConfirmPay", "获取交收订单流水查询响应失败：" + result.toString());
            }
            super.onPostExecute(result);
        }
    }

    /**
     * 交收订单申请提交异步请求处理
     */
    final class ConfirmPayTask extends AsyncTask {
        /**
         * params[0] is the type, where "0" means submit and anything else means pay, and params[1]
         * is SETNO. Both branches put SETNO the same way.
         */
        private Map<String, Object> payResult(String... params) {
            final Map<String, Object> result = new HashMap<String, Object>();
            Map<String, Object> reqParams = new HashMap<>();
            Map<String, Object> respone = null;
            if ("0".equals(params[0])) {
                reqParams.put("SETNO", params[1]);
            } else {
                reqParams.put("SETNO", params[1]);
            }
            try {
                // 类型为 0 时提交标准合同，否则电子合同确认支付
                if ("0".equals(params[0])) {
                    respone = new ContractApi().sendJs0008(reqParams);
                }
                else {
                    respone = new ContractApi().sendJs0007(reqParams);
                }
                // A null response becomes an empty map, and an exception returns the empty result
                // map, so onPostExecute treats both as "操作失败".
                if (respone == null) {
                    respone = new HashMap();
                }
            } catch (Exception e) {
                e.printStackTrace();
                respone = result;
            }
            return respone;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return payResult((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            final Map<String, String> result = (Map<String, String>) o;
            if (result.size() <= 0 || !result.containsKey("STATE")) {
                showAlertExit(AtyBuyContractConfirmPay.this, "操作失败");
            } else {
                AppLog.log("AtyBuyContractConfirmPay", "确认支付响应结果：" + result.toString());
                if ("000000".equals(result.get("STATE"))) {
                    // The success alert is shown first. DATAS is then only parsed as JSON and the
                    // object is not kept; a parse error is printed and the alert stays.
                    showAlertFinish(AtyBuyContractConfirmPay.this, "操作成功！");
                    try {
                        if (result.get("DATAS") != null) {
                            new JSONObject(result.get("DATAS").toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (result.containsKey("MSG")) {
                    // A failure with MSG shows the server's message in the exit alert. A failure
                    // without MSG shows the generic failure text.
                    showAlertExit(AtyBuyContractConfirmPay.this, result.get("MSG").toString());
                } else {
                    showAlertExit(AtyBuyContractConfirmPay.this, "操作失败");
                }
            }
            super.onPostExecute(result);
        }
    }
}
