/*
 * Shows one contract passed in through the launching Intent, lets the user set a delivery
 * quantity, and sends it to the server either as an application or as a transfer, depending on the
 * "OPT" extra. onCreate sets up the window, binds the views and watches the quantity box. onResume
 * reads the extras into operation, buyOrSell and contractParams, fills the fields, and resets the
 * amount and the radio choice. The submit button packs those values into a String array for
 * SubmitContractTask. That task calls ContractApi.sendJs0006 off the main thread and shows a
 * success or failure alert based on the reply's STATE and MSG.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.commons.util.map.MapUtils;
import com.quarilia.mit_atrade.commons.util.numbers.DecimalMath;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.contract.ContractApi;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合同转让
 */
public class AtyContractTransfer extends AtyBase {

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
    @BindView(R.id.tv_wset_num)
    TextView tvWsetNum;
    @BindView(R.id.tv_set_num)
    TextView tvSetNum;
    @BindView(R.id.tv_set_money)
    TextView tvSetMoney;
    @BindView(R.id.edt_input_num)
    EditText edtInputNum;
    @BindView(R.id.tv_current_set_money)
    EditText tvCurrentSetMoney;
    @BindView(R.id.btn_apply_for_transfer)
    Button btnApplyForTransfer;
    @BindView(R.id.rbtn_none)
    RadioButton rbtnNone;
    @BindView(R.id.rbtn_back_buy_money)
    RadioButton rbtnBackBuyMoney;
    @BindView(R.id.rbtn_pay_sale_money)
    RadioButton rbtnPaySaleMoney;
    @BindView(R.id.ll_money)
    LinearLayout llMoney;

    /**
     * Sent as AGT_BUYORSAL on the transfer path; onResume resets it to "0" each time the screen
     * comes back.
     */
    String setMoneyValue;
    private String operation;// 操作判断是申请还是转让，applyfor ：申请；其他 ：转让
    /**
     * Contract fields read from the "MAP" extra in onResume; keys used here are WAREID, WARENAME,
     * SETPRICE, WSETNUM, SETNUM, ISOWHOLE, SETTYPE and WSETNO.
     */
    Map<String, String> contractParams;
    /**
     * Sent as AGT_BUYORSAL only on the application path; the transfer path sends setMoneyValue in
     * its place.
     */
    private String buyOrSell;// 买卖方向
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and later the status bar is made translucent and tinted with top_bg
            // through SystemBarTintManager; on Lollipop and later the translucent flag is cleared
            // again and content is laid out behind a transparent status bar instead.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setTintResource(R.color.top_bg);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                // Clear translucent status bar
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // Lay out content behind the status bar
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }

        // The layout must be set before ButterKnife.bind looks up the annotated views in it; every
        // view field stays null until then.
        setContentView(R.layout.activity_contract_transfer);
        ButterKnife.bind(this);

        // This title is only a placeholder, since onResume replaces it based on the OPT extra.
        txtTitle.setText("买方合同");

        // 监听交收量输入
        edtInputNum.addTextChangedListener(new TransferPriceTextWatcher(this));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the fields are reloaded from the Intent, the
        // amount box goes back to "0" and rbtnNone is checked again each time. getExtras() and the
        // "MAP" extra are assumed present; without them the calls below throw.
        if (getIntent() != null) {
            operation = getIntent().getExtras().getString("OPT");
            // Any OPT other than "applyfor", including a missing one, is handled as a transfer.
            if ("applyfor".equals(operation)) {
                txtTitle.setText("合同申请");
            } else {
                txtTitle.setText("合同转协议");
            }

            // 买卖方向
            buyOrSell = getIntent().getExtras().getString("BUYORSAL");

            // 获取传递过来的合同信息
            SerializableMap contractMap = (SerializableMap) getIntent().getExtras().getSerializable("MAP");
            contractParams = contractMap.getMap();

            // 获取交易模式
            String txnMode = ATradeApp.pattern.toString();
            // Writes the string form of the app-wide pattern into the shared settings.
            ATradeApp.settings.setPattern(txnMode);


            // Each field is filled only when its key has non-empty text; otherwise the layout's
            // own text stays.
            if (MapUtils.hasNonEmptyValueText(contractParams, "WAREID")) {
                tvWareId.setText(contractParams.get("WAREID"));
            }
            if (MapUtils.hasNonEmptyValueText(contractParams, "WARENAME")) {
                tvWareName.setText(contractParams.get("WARENAME"));
            }
            if (MapUtils.hasNonEmptyValueText(contractParams, "SETPRICE")) {
                tvSetPrice.setText(NumberFormatUtils.formatWithZeroPlaceholder(contractParams.get("SETPRICE"),2));
            }
            if (MapUtils.hasNonEmptyValueText(contractParams, "WSETNUM")) {
                tvWsetNum.setText(NumberFormatUtils.formatWithZeroPlaceholder(contractParams.get("WSETNUM"),2));
            }
            // ISOWHOLE 为 1 时可输入交收量，否则按全部数量填入
            if (MapUtils.hasNonEmptyValueText(contractParams, "ISOWHOLE")) {
                // Any ISOWHOLE other than "1" fills the box with the full WSETNUM and locks it;
                // with no ISOWHOLE at all the box keeps the enabled state the layout gives it.
                if ("1".equals(contractParams.get("ISOWHOLE"))) {
                    edtInputNum.setEnabled(true);
                } else {
                    edtInputNum.setText(contractParams.get("WSETNUM"));
                    // Multiplies the parsed SETPRICE by WSETNUM, for example 12.5 and 40 give
                    // 500.0.
                    double sMoney = DecimalMath.multiply(NumberFormatUtils.parseDoubleOrZero(contractParams.get("SETPRICE")), NumberFormatUtils.parseDoubleOrZero(contractParams.get("WSETNUM")));
                    tvCurrentSetMoney.setText("" + sMoney);
                    edtInputNum.setEnabled(false);
                }
            }
            if (MapUtils.hasNonEmptyValueText(contractParams, "SETNUM")) {
                // Remaining quantity is WSETNUM minus SETNUM, for example 100 and 30 give 70.0,
                // shown in tvSetNum rather than in the input box.
                double zzl = DecimalMath.subtract(NumberFormatUtils.parseDoubleOrZero(contractParams.get("WSETNUM")), NumberFormatUtils.parseDoubleOrZero(contractParams.get("SETNUM")));
                tvSetNum.setText(NumberFormatUtils.formatWithZeroPlaceholder("" + zzl,2));
            }
            // SETTYPE 为 2 时隐藏退补货款选项
            if(MapUtils.hasNonEmptyValueText(contractParams, "SETTYPE") && "2".equalsIgnoreCase(contractParams.get("SETTYPE"))){
                // INVISIBLE rather than GONE keeps the two buttons' space in the layout.
                rbtnBackBuyMoney.setVisibility(View.INVISIBLE);
                rbtnPaySaleMoney.setVisibility(View.INVISIBLE);
                llMoney.setVisibility(View.GONE);
            }

            // The amount box is display-only and starts every visit at "0", as does setMoneyValue.
            tvCurrentSetMoney.setText("0");
            tvCurrentSetMoney.setEnabled(false);
            setMoneyValue = "0";

            // 退补货款不显示
            llMoney.setVisibility(View.GONE);

            // Each radio button gets its own listener built with this activity; they are attached
            // before the setChecked call below, so a change to rbtnNone's state there reaches its
            // listener.
            rbtnNone.setOnCheckedChangeListener(new TransferNoMoneyCheckListener(this));
            rbtnBackBuyMoney.setOnCheckedChangeListener(new TransferPriceModeOneListener(this));
            rbtnPaySaleMoney.setOnCheckedChangeListener(new TransferPriceModeTwoListener(this));

            // 默认选中
            rbtnNone.setChecked(true);


        }
    }

    @OnClick({R.id.ibtnBack, R.id.btn_apply_for_transfer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ibtnBack:
                onBackPressed();
                finish();
                break;
            case R.id.btn_apply_for_transfer:// 转让或申请

                // Only an empty entry is stopped here, with a toast; any other text is sent as
                // SETNUM as typed, minus surrounding spaces.
                String dispNum = edtInputNum.getText().toString().trim();
                if (TextUtils.isEmpty(dispNum)) {
                    ToastUtil.show(this, "请输入交收量");
                } else {
                    if ("applyfor".equals(operation)) {
                        // Application path: three values, so buyOrSell becomes AGT_BUYORSAL and no
                        // AGT_MONEY is sent.
                        SubmitContractTask contractTask = new SubmitContractTask();
                        contractTask.execute(new String[]{contractParams.get("WSETNO"), edtInputNum.getText().toString().trim(), buyOrSell});
                    } else {
                        // Transfer path: four values, so setMoneyValue becomes AGT_BUYORSAL and
                        // the amount box text becomes AGT_MONEY.
                        SubmitContractTask contractTask = new SubmitContractTask();
                        contractTask.execute(new String[]{contractParams.get("WSETNO"), edtInputNum.getText().toString().trim(), setMoneyValue, tvCurrentSetMoney.getText().toString().trim()});
                    }
                }
                break;
        }
    }


    /**
     * 异步提交合同交收转让
     */
    private final class SubmitContractTask extends AsyncTask {
        // 可变长的输入参数，与AsyncTask.execute()对应
        @Override
        protected final Object doInBackground(Object[] params) {
            // The cast holds because execute is handed a String[] directly, which becomes this
            // params array itself; passing separate arguments would give an Object[] and fail
            // here.
            return submit((String[]) params);
        }

        private Map<String, Object> submit(String... args) {
            // Every request carries WSETNO, SETNUM, AGT_BUYORSAL and SETTLEFLAG "3"; args[2] is
            // buyOrSell or setMoneyValue depending on which path called.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("WSETNO", args[0]);
            map.put("SETNUM", args[1]);
            map.put("AGT_BUYORSAL", args[2]);
            map.put("SETTLEFLAG", "3");
            // 转让货款，申请时不传
            if (args.length > 3) {
                map.put("AGT_MONEY", args[3]);
            }
            try {
                ContractApi contractApi = new ContractApi();
                // Runs on the background thread; a null reply or any exception falls through to
                // the empty map below, which onPostExecute reports as a failure.
                Map<String, Object> resultMap = contractApi.sendJs0006(map);
                if (resultMap != null) {
                    return resultMap;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Map<String, Object> resultMap = new HashMap<String, Object>();

                return resultMap;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return map;
        }


        // 与AsyncTask定义的的返回值对应
        @Override
        protected final void onPostExecute(Object result) {

            // Runs on the main thread with the map from doInBackground, which submit never returns
            // as null.
            Map<String, Object> resultMap = (Map<String, Object>) result;
            // An empty map or one without STATE gives the generic failure text; STATE must equal
            // the string "000000" for success; any other STATE shows MSG if present, else the
            // generic text.
            if (resultMap.size() > 0 && resultMap.containsKey("STATE")) {
                AppLog.log("AtyContractTransfer", "申请子合同响应结果：" + resultMap.toString());
                if ("000000".equals(resultMap.get("STATE"))) {
                    showAlertFinish(AtyContractTransfer.this, "申请成功！");

                    try {
                        JSONObject returnObject = new JSONObject(resultMap.get("DATAS").toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (resultMap.containsKey("MSG")) {
                        showAlertExit(AtyContractTransfer.this, resultMap.get("MSG").toString());
                    } else {
                        showAlertExit(AtyContractTransfer.this, "申请失败");
                    }
                }
            } else {
                showAlertExit(AtyContractTransfer.this, "申请失败");
            }

            super.onPostExecute(resultMap);
        }
    }
}
