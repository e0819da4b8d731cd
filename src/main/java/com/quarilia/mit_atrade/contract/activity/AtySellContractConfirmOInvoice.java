/*
 * Screen where the seller enters invoice details for a contract and submits them. onCreate binds
 * the views, sets the title and shows the ware id and name from the map passed in the intent, and
 * onViewClicked handles the back and confirm buttons. Confirm checks that all seven inputs are
 * filled, that the amount is a positive number and that the network is up, then asks for
 * confirmation in a dialog that is reused. SubmitInvoiceTask sends the eight values as one request
 * off the UI thread and reports the outcome in an alert.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
 * 卖方开票：填写发票金额、开票单位、税号、收票人、电话、地址和发票号后提交
 */
public class AtySellContractConfirmOInvoice extends AtyBase {

    private static final String TAG = AppLog.makeTag(AtySellContractConfirmOInvoice.class);

    ImageButton ibtnBack;
    TextView txtTitle;
    TextView tvWareId;
    TextView tvWareName;
    EditText editSInvMoney;
    EditText editBilltoUnit;
    EditText editTaxNo;
    EditText editReceiver;
    EditText editConnPhone;
    EditText editAddress;
    EditText editBilltoNo;
    Button btnConfirmInvoice;

    /** 列表项传来的合同 */
    Map<String, String> params;

    /**
     * Created on the first confirm tap and reused afterwards; its message and both buttons are set
     * again on every tap.
     */
    private ConfirmDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_contract_confirm_o_invoice);
        // Must follow setContentView, because binding looks the views up in the inflated layout;
        // every view field is null until this call.
        ButterKnife.bind(this);
        setTransparentStatusBar();
        txtTitle.setText("卖方合同-开票");

        // The screen expects a SerializableMap extra under the key "MAP".
        params = ((SerializableMap) getIntent().getExtras().getSerializable("MAP")).getMap();
        // When the check fails, the label keeps whatever text the layout gave it.
        if (MapUtils.hasNonEmptyValueText(params, "WAREID")) {
            tvWareId.setText(params.get("WAREID"));
        }
        if (MapUtils.hasNonEmptyValueText(params, "WARENAME")) {
            tvWareName.setText(params.get("WARENAME"));
        }
    }

    /**
     * Shared click handler for the back and confirm buttons, chosen by view id; any other id does
     * nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ibtnBack:
                finish();
                break;
            case R.id.btn_confirm_invoice:
                // The check follows the form's order and stops at the first empty field; trim
                // makes input that is only whitespace count as empty.
                EditText[] inputs = {editSInvMoney, editBilltoUnit, editTaxNo, editReceiver, editConnPhone,
                        editAddress, editBilltoNo};
                for (EditText input : inputs) {
                    if (TextUtils.isEmpty(input.getText().toString().trim())) {
                        ToastUtil.show(this, "请填写完整的发票信息");
                        return;
                    }
                }
                String money = editSInvMoney.getText().toString().trim();
                // isNumeric runs first, so parseDoubleSafe only sees text that passed it; any
                // amount that parses to zero or less is rejected with the amount message.
                if (!NumberFormatUtils.isNumeric(money) || NumberFormatUtils.parseDoubleSafe(money) <= 0) {
                    ToastUtil.show(this, "请输入正确的发票金额");
                    return;
                }
                if (!TradeFormatUtils.isNetworkAvailable(this)) {
                    ToastUtil.show(this, R.string.network_except);
                    return;
                }
                if (confirmDialog == null) {
                    confirmDialog = new ConfirmDialog(this);
                }
                confirmDialog.setMessage("确认要提交？");
                confirmDialog.setNegativeButton("取消", new SellInvoiceDismissListener(this));
                confirmDialog.setPositiveButton("确定", new SellInvoiceConfirmListener(this));
                // create(true) builds the dialog from the message and buttons just set, and show
                // displays it.
                confirmDialog.create(true).show();
                break;
            default:
                break;
        }
    }

    /**
     * 开票提交，参数依次为 SETNO、发票金额、开票单位、税号、收票人、电话、地址、发票号
     */
    final class SubmitInvoiceTask extends AsyncTask<String, Void, Map<String, Object>> {

        /**
         * Runs off the UI thread; args must hold at least eight values in the order given in the
         * class comment, or reading a missing index throws. Each value goes into the request under
         * its field key before sendJs0014 sends it.
         */
        @Override
        protected Map<String, Object> doInBackground(String... args) {
            Map<String, Object> request = new HashMap<String, Object>();
            request.put("SETNO", args[0]);
            request.put("INVMONEY", args[1]);
            request.put("BILLTOUNIT", args[2]);
            request.put("TAXNO", args[3]);
            request.put("RECEIVER", args[4]);
            request.put("CONNPHONE", args[5]);
            request.put("ADDRESS", args[6]);
            request.put("BILLTONO", args[7]);
            return new ContractApi().sendJs0014(request);
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            // Runs on the UI thread with the map from doInBackground; result must not be null,
            // because it is logged before any check.
            AppLog.log(TAG, "开票响应结果：" + result.toString());
            // STATE "000000" means success and ends with showAlertFinish; any other state shows
            // the server's MSG through showAlertExit when the key is present, and a generic
            // failure text otherwise.
            if ("000000".equals(result.get("STATE"))) {
                showAlertFinish(AtySellContractConfirmOInvoice.this, "操作成功！");
            } else if (result.containsKey("MSG")) {
                showAlertExit(AtySellContractConfirmOInvoice.this, result.get("MSG").toString());
            } else {
                showAlertExit(AtySellContractConfirmOInvoice.this, "操作失败");
            }
        }
    }
}
