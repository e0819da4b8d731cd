/*
 * Screen where the seller picks goods for a sell contract before confirming it. onResume reads the
 * contract map from the intent, fills the header fields and starts PickingQueryTask. That task
 * fetches the warehouse receipts for the contract number and refills the shared pickingList that
 * the list adapter shows. ATradeApp.flagBk decides whether the screen opens in receipt-list mode
 * or quantity-entry mode. The confirm button checks whichever input is active and opens a
 * ConfirmDialog. ConfirmTask sends the contract number, goods flag, picking data and optional
 * quantity, then shows an alert built from the reply.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.map.MapUtils;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.commons.widget.dialog.confirm.ConfirmDialog;
import com.quarilia.mit_atrade.contract.ContractApi;
import com.quarilia.mit_atrade.contract.adapter.AtyBuyContractPickingAdapter;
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
 * 卖出合同确认配货
 */
public class AtySellContractConfirmPrepare extends AtyBase {

    private static final String TAG = AppLog.makeTag(AtySellContractConfirmPrepare.class);

    @BindView(R.id.rg_picking)
    RadioGroup rgPicking;
    @BindView(R.id.lv_picking)
    ListView lvPicking;
    @BindView(R.id.btn_confirm_picking)
    Button btnConfirmPicking;
    @BindView(R.id.buy_contract_picking_back)
    ImageButton buyContractPickingBack;
    @BindView(R.id.tv_ware_id)
    TextView tvWareId;
    @BindView(R.id.tv_ware_name)
    TextView tvWareName;
    @BindView(R.id.tv_set_price)
    TextView tvSetPrice;
    @BindView(R.id.tv_set_num)
    TextView tvSetNum;
    @BindView(R.id.buy_contract_picking_title)
    TextView buyContractPickingTitle;
    @BindView(R.id.trade_more_top_layout)
    RelativeLayout tradeMoreTopLayout;
    @BindView(R.id.rbtn_has_goods)
    RadioButton rbtnHasGoods;
    @BindView(R.id.rbtn_no_goods)
    RadioButton rbtnNoGoods;
    @BindView(R.id.et_prepare_num)
    EditText etPrepareNum;
    @BindView(R.id.ll_prepare_num)
    LinearLayout llPrepareNum;
    private ConfirmDialog confirmDialog;


    /**
     * Contract fields taken from the launching intent and replaced on every onResume; its SETNO
     * keys the receipt query.
     */
    Map<String, String> contractInfo;

    final String[] pickingTypes = {"仓单配货", "线下配货"};

    /**
     * Set in onResume: "1" when the no-goods option is preselected, "0" when has-goods is.
     */
    String goodsFlag = "";
    // 配货信息, 格式: DEPID:数量:STOREID, 多条以逗号分隔
    String pickingData = "";
    @BindView(R.id.layout_list_header)
    LinearLayout layoutListHeader;

    /**
     * Built once in onCreate over pickingList and handler; PickingQueryTask changes that same list
     * and then notifies the adapter, so the list object must never be replaced.
     */
    private AtyBuyContractPickingAdapter pickingAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On KitKat the status and navigation bars become translucent and are tinted with top_bg.
        // On Lollipop and later the translucent flag is cleared again, and content is laid out
        // behind a transparent status bar instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //创建状态栏的管理实例
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
                tintManager.setStatusBarTintEnabled(true);
                tintManager.setNavigationBarTintEnabled(true);
                tintManager.setTintResource(R.color.top_bg);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                Window window = getWindow();
                // 清除半透明状态栏标识
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                //设置系统栏颜色
                window.setStatusBarColor(Color.TRANSPARENT);
            }


        }
        setContentView(R.layout.aty_buy_contract_picking);
        // Views are bound only after the layout is inflated; every @BindView field is null before
        // this line.
        ButterKnife.bind(this);
        // The same window setup runs again once the content view exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //创建状态栏的管理实例
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
                tintManager.setStatusBarTintEnabled(true);
                tintManager.setNavigationBarTintEnabled(true);
                tintManager.setTintResource(R.color.top_bg);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                Window window = getWindow();
                // 清除半透明状态栏标识
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                //设置系统栏颜色
                window.setStatusBarColor(Color.TRANSPARENT);
            }


        }
        // With flagBk set, both radio buttons react to clicks; otherwise they react to
        // checked-state changes. Each listener receives this activity.
        if(ATradeApp.flagBk){
            rbtnHasGoods.setOnClickListener(new PrepareNoGoodsClickListener(this));
            rbtnNoGoods.setOnClickListener(new PrepareNoGoodsButtonClickListener(this));
        }else {
            rbtnHasGoods.setOnCheckedChangeListener(new PrepareHasGoodsCheckListener(this));
            rbtnNoGoods.setOnCheckedChangeListener(new PrepareToggleListener(this));
        }

        // 设置配货列表Adapter
        pickingAdapter = new AtyBuyContractPickingAdapter(this, handler, pickingList);
        // handler and pickingList are already non-null here: their field initializers, though
        // written at the end of the class, run before onCreate.
        lvPicking.setAdapter(pickingAdapter);

    }
    @Override
    protected void onResume() {
        super.onResume();
        // The mode is reset on every resume. flagBk selects no-goods quantity entry and hides the
        // receipt list and its header; otherwise has-goods is checked and the list and header are
        // shown.
        if(ATradeApp.flagBk){
            rbtnHasGoods.setChecked(false);
            rbtnNoGoods.setChecked(true);
            goodsFlag = "1";
            lvPicking.setVisibility(View.GONE);
            layoutListHeader.setVisibility(View.GONE);
            llPrepareNum.setVisibility(View.VISIBLE);
        }else {
            rbtnHasGoods.setChecked(true);
            goodsFlag = "0";
            lvPicking.setVisibility(View.VISIBLE);
            layoutListHeader.setVisibility(View.VISIBLE);
        }
        if (getIntent() != null) {
            // Expects a SerializableMap under the extra key "MAP". Each header field is set only
            // when the map holds non-empty text for its key, so a missing key leaves the layout's
            // text in place.
            SerializableMap smap = (SerializableMap) getIntent().getExtras().getSerializable("MAP");
            contractInfo = smap.getMap();
            if (MapUtils.hasNonEmptyValueText(contractInfo, "WAREID")) {
                tvWareId.setText(contractInfo.get("WAREID"));
            }
            if (MapUtils.hasNonEmptyValueText(contractInfo, "WARENAME")) {
                tvWareName.setText(contractInfo.get("WARENAME"));
            }
            if (MapUtils.hasNonEmptyValueText(contractInfo, "SETPRICE")) {
                // The price goes through the formatter with 4 as its scale, and the quantity below
                // with 2.
                tvSetPrice.setText(NumberFormatUtils.formatWithScaleOrZero(contractInfo.get("SETPRICE"), 4));
            }
            if (MapUtils.hasNonEmptyValueText(contractInfo, "SETNUM")) {
                tvSetNum.setText(NumberFormatUtils.formatWithZeroPlaceholder(contractInfo.get("SETNUM"), 2));
            }
            // Unlike the header fields, SETNUM reaches the adapter even when it is absent or
            // empty.
            pickingAdapter.setLabel(contractInfo.get("SETNUM"));
            // 查询仓单
            new PickingQueryTask().execute(new String[]{contractInfo.get("SETNO")});
        }
    }
    /**
     * Back closes the screen. Confirm checks the active input mode and then only shows the
     * confirmation dialog; nothing is sent to the server from here.
     */
    @OnClick({R.id.buy_contract_picking_back, R.id.btn_confirm_picking})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.buy_contract_picking_back:
                this.finish();
                break;
            case R.id.btn_confirm_picking:
                // In has-goods mode the adapter's getPhxx string becomes pickingData; an empty
                // string stops submission with a toast.
                if (rbtnHasGoods.isChecked()) {
                    this.pickingData = pickingAdapter.getPhxx();
                    if(TextUtils.isEmpty(pickingData)){
                        Toast.makeText(this, "配货数量不能为空", Toast.LENGTH_SHORT).show();
                        return ;
                    }
                }else{
                    String pn = etPrepareNum.getText().toString();
                    if(TextUtils.isEmpty(pn)){
                        Toast.makeText(this, "配货数量不能为空", Toast.LENGTH_SHORT).show();
                        return ;
                    }
                    // The typed quantity must parse to more than zero: "0" gives 0 and is
                    // rejected, while "2.5" passes.
                    if(NumberFormatUtils.parseDoubleSafe(pn)<=0){
                        Toast.makeText(this, "配货数量必须大于0", Toast.LENGTH_SHORT).show();
                        return ;
                    }
                }
                // The dialog is created once and reused; its message and both buttons, with
                // listeners holding this activity, are set again on every click.
                if (confirmDialog==null){
                    confirmDialog = new ConfirmDialog(this);
                }
                confirmDialog.setMessage("确认要提交？");
                confirmDialog.setNegativeButton("取消", new PrepareDismissListener(this));
                confirmDialog.setPositiveButton("确定",new PrepareConfirmListener(this));
                confirmDialog.create(Boolean.valueOf(true)).show();
                break;
        }
    }

    /**
     * 配货仓单查询
     */
    private final class PickingQueryTask extends AsyncTask {

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * execute received a String[] as its single varargs argument, so params is that array
         * itself and the cast succeeds; element 0 is the contract number sent as SETNO.
         */
        @Override
        protected final Object doInBackground(Object[] params) {
            String[] param = (String[]) params;
            Map<String, Object> map = new HashMap<>();
            map.put("SETNO", param[0]);
            return new ContractApi().sendJs0010(map);
        }

        /**
         * Replies that are empty or lack STATE are only logged. On STATE "000000" the DATAS text
         * is parsed as JSON and its DATA array is walked. Each element becomes a flat string map,
         * so {"NUM":5} turns into NUM → "5". pickingList is cleared first so that repeated resumes
         * don't stack old rows.
         */
        @Override
        protected final void onPostExecute(Object result) {
            Map<String, Object> object = (Map<String, Object>) result;
            super.onPostExecute(object);
            Log.e(TAG, "配货仓单查询响应：" + object.toString());
            if (object.size() <= 0 || !object.containsKey("STATE")) {
                Log.e(TAG, "获取配货仓单查询响应异常：" + object.toString());
                return;
            }
            if ("000000".equals(object.get("STATE"))) {
                try {
                    JSONObject datas = new JSONObject(object.get("DATAS").toString());
                    JSONArray data = new JSONArray(datas.get("DATA").toString());
                    pickingList.clear();
                    for (int i = 0; i < data.length(); i++) {
                        Map<String, String> item = new HashMap<>();
                        final JSONObject temp = new JSONObject(data.get(i).toString());
                        Iterator keys = temp.keys();
                        while (keys.hasNext()) {
                            String key = keys.next().toString();
                            item.put(key, temp.get(key).toString());
                        }
                        pickingList.add(item);
                    }
                    AppLog.log(TAG, "------" + pickingList.size() + ";---" + pickingList.toString());
                    pickingAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A DATAS or DATA value that fails to parse hands the whole reply to the base
                    // class helper.
                    helper.handleResponse(null, AtySellContractConfirmPrepare.this, object, true);
                }
            } else {
                // Any other STATE shows the server's MSG as a toast when present; otherwise it is
                // only logged.
                if (object.containsKey("MSG")) {
                    ToastUtil.show(AtySellContractConfirmPrepare.this, object.get("MSG").toString());
                } else {
                    Log.e(TAG, "获取配货仓单查询响应失败：" + object.toString());
                }
            }
        }
    }

    /**
     * Submits the picking. It takes its arguments as a String[] in the order submitConfirm
     * documents and reports the outcome through alerts on the main thread.
     */
    final class ConfirmTask extends AsyncTask {

        @Override
        protected final Object doInBackground(Object[] params) {
            return submitConfirm((String[]) params);
        }

        @Override
        protected final void onPostExecute(Object result) {
            Map<String, Object> object = (Map<String, Object>) result;
            // Success needs a non-empty reply whose STATE is "000000", and it shows the
            // showAlertFinish alert. Any other STATE shows MSG or a generic failure. An empty
            // reply, which submitConfirm returns on error, also shows the generic failure.
            if (object.size() > 0 && object.containsKey("STATE")) {
                AppLog.log(TAG, "确认配货响应结果：" + object.toString());
                if ("000000".equals(object.get("STATE"))) {
                    showAlertFinish(AtySellContractConfirmPrepare.this, "操作成功！");
                    try {
                        JSONObject datas = new JSONObject(object.get("DATAS").toString());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (object.containsKey("MSG")) {
                        showAlertExit(AtySellContractConfirmPrepare.this, object.get("MSG").toString());
                    } else {
                        showAlertExit(AtySellContractConfirmPrepare.this, "操作失败");
                    }
                }
            } else {
                showAlertExit(AtySellContractConfirmPrepare.this, "操作失败");
            }
            super.onPostExecute(object);
        }

        /**
         * 提交配货数据
         *
         * @param param 0 合同编号
         *              1 是否有货
         *              2 配货信息
         *              3 配货数量（可选）
         * @return 响应结果，出错时为空
         */
        private Map<String, Object> submitConfirm(String... param) {
            // result starts as an empty map, so an exception from sendJs0009 still returns an
            // empty map, which onPostExecute treats as failure.
            Map<String, Object> result = new HashMap<>();
            Map<String, Object> map = new HashMap<>();
            map.put("SETNO", param[0]);
            map.put("ISGOODS", param[1]);
            map.put("PHXX", param[2]);
            // NUM is sent only when a fourth argument is given; with three arguments the request
            // omits it.
            if(param.length>3) {
                map.put("NUM", param[3]);
            }
            try {
                result = new ContractApi().sendJs0009(map);
                // A null reply becomes an empty map so that onPostExecute can call size() on it.
                if (null == result) {
                    result = new HashMap<>();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Passed to the adapter in onCreate; PrepareHandler receives this activity.
     */
    private Handler handler = new PrepareHandler(this);
    private ArrayList<Map<String, String>> pickingList = new ArrayList<Map<String, String>>();
    private String pickingNo = "";

}
