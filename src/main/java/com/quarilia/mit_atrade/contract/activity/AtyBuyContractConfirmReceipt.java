/*
 * Shows a buyer contract passed in as a field map and lets the user confirm receipt. onCreate
 * hides the overflow and amount sections, attaches toggle listeners, and fills in the ware and
 * settlement fields that the map contains. A click on the confirm button checks the overflow
 * choice and the amount, then the network, and then shows a reused ConfirmDialog whose positive
 * button is bound to a ReceiptSubmitListener. SubmitTask sends the settlement number, mode, amount
 * and invoice flag through ContractApi and reports the result in an alert.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.util.map.MapUtils;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.confirm.ConfirmDialog;
import com.quarilia.mit_atrade.contract.ContractApi;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.HashMap;
import java.util.Map;

/**
 * 买方确认收货：可选择溢短货款的补款或退款金额，以及发票标志
 */
public class AtyBuyContractConfirmReceipt extends AtyBase {

    private static final String TAG = AppLog.makeTag(AtyBuyContractConfirmReceipt.class);

    ImageButton ibtnBack;
    TextView txtTitle;
    TextView tvWareId;
    TextView tvWareName;
    TextView tvSetPrice;
    TextView tvSetNum;
    CheckBox cbShowOverflow;
    LinearLayout layoutShowOverflow;
    RadioButton rbtnPayModeOne;
    RadioButton rbtnPayModeTwo;
    RadioButton rbtnBackNone;
    LinearLayout llPayMoney;
    EditText editPayMoney;
    CheckBox cbBackInvoice;
    Button btnConfirmReceipt;

    /** 列表项传来的合同 */
    Map<String, String> receiptMap;
    /** 溢短处理方式："1"补款、"2"退款，未选择或无需补退时为空 */
    String payAmount = "";
    /** 发票标志："1"正常，勾选退票时为"2" */
    String invoiceFlag = "1";

    private ConfirmDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_contract_confirm_receipt);
        // Runs after setContentView, because binding looks up views in the inflated layout.
        ButterKnife.bind(this);
        setTransparentStatusBar();
        txtTitle.setText("买方合同-确认收货");

        // Both sections start hidden; onViewClicked checks layoutShowOverflow's visibility to
        // decide whether the overflow inputs need checking.
        layoutShowOverflow.setVisibility(View.GONE);
        llPayMoney.setVisibility(View.GONE);
        cbShowOverflow.setOnCheckedChangeListener(new ReceiptOverflowToggle(this));
        rbtnPayModeOne.setOnCheckedChangeListener(new ReceiptPayModeOneToggle(this));
        rbtnPayModeTwo.setOnCheckedChangeListener(new ReceiptPayModeTwoToggle(this));
        rbtnBackNone.setOnCheckedChangeListener(new ReceiptPayMoneyToggle(this));
        cbBackInvoice.setOnCheckedChangeListener(new ReceiptBackToggle(this));

        // The screen expects a SerializableMap extra under the key "MAP".
        receiptMap = ((SerializableMap) getIntent().getExtras().getSerializable("MAP")).getMap();
        // Each field is set only when the map holds non-empty text for it, so a missing key leaves
        // the layout's default text in place.
        if (MapUtils.hasNonEmptyValueText(receiptMap, "WAREID")) {
            tvWareId.setText(receiptMap.get("WAREID"));
        }
        if (MapUtils.hasNonEmptyValueText(receiptMap, "WARENAME")) {
            tvWareName.setText(receiptMap.get("WARENAME"));
        }
        if (MapUtils.hasNonEmptyValueText(receiptMap, "SETPRICE")) {
            tvSetPrice.setText(NumberFormatUtils.formatTrimmedWithZero(receiptMap.get("SETPRICE"), 1));
        }
        if (MapUtils.hasNonEmptyValueText(receiptMap, "SETNUM")) {
            tvSetNum.setText(NumberFormatUtils.formatWithZeroPlaceholder(receiptMap.get("SETNUM"), 2));
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ibtnBack:
                finish();
                break;
            case R.id.btn_confirm_receipt:
                // 选了补款或退款时必须填写金额
                if (layoutShowOverflow.getVisibility() == View.VISIBLE && !rbtnBackNone.isChecked()) {
                    // Reached only while the overflow section is visible and rbtnBackNone is
                    // unchecked; an empty payAmount means neither payment mode was picked.
                    if (TextUtils.isEmpty(payAmount)) {
                        ToastUtil.show(this, "请选择补款或退款");
                        return;
                    }
                    String money = editPayMoney.getText().toString().trim();
                    // Example: "0" fails the greater-than-zero test even when it counts as
                    // numeric, while "12.50" parses to 12.5 and passes if isNumeric accepts it.
                    if (!NumberFormatUtils.isNumeric(money) || NumberFormatUtils.parseDoubleSafe(money) <= 0) {
                        ToastUtil.show(this, "请输入正确金额");
                        return;
                    }
                }
                // Checked before any dialog appears, so without a network the user gets a toast
                // and no confirmation prompt.
                if (!TradeFormatUtils.isNetworkAvailable(this)) {
                    ToastUtil.show(this, R.string.network_except);
                    return;
                }
                // Built once and kept in the field; later clicks reuse it and set the message and
                // both buttons again with new listeners each time.
                if (confirmDialog == null) {
                    confirmDialog = new ConfirmDialog(this);
                }
                confirmDialog.setMessage("确认已收货？");
                confirmDialog.setNegativeButton("取消", new ReceiptDismissListener(this));
                confirmDialog.setPositiveButton("确定", new ReceiptSubmitListener(this));
                // true lets the back key or an outside touch cancel the prompt without running
                // either button listener.
                confirmDialog.create(true).show();
                break;
            default:
                break;
        }
    }

    /**
     * 确认收货提交，参数依次为 SETNO、溢短处理方式、金额、发票标志
     */
    final class SubmitTask extends AsyncTask<String, Void, Map<String, Object>> {

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            // Runs off the main thread; these keys are the request fields passed to sendJs0012.
            Map<String, Object> request = new HashMap<String, Object>();
            request.put("SETNO", params[0]);
            request.put("PAYMODE", params[1]);
            request.put("PAYMONEY", params[2]);
            request.put("INVOICEFLAG", params[3]);
            return new ContractApi().sendJs0012(request);
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            AppLog.log(TAG, "确认收货响应结果：" + result.toString());
            // A STATE of "000000" counts as success; any other state shows the server's MSG when
            // the result has that key, and a generic failure text otherwise.
            if ("000000".equals(result.get("STATE"))) {
                showAlertFinish(AtyBuyContractConfirmReceipt.this, "操作成功！");
            } else if (result.containsKey("MSG")) {
                showAlertExit(AtyBuyContractConfirmReceipt.this, result.get("MSG").toString());
            } else {
                showAlertExit(AtyBuyContractConfirmReceipt.this, "操作失败");
            }
        }
    }
}
