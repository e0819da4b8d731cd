/*
 * Opens a bill of lading on a buyer contract. onCreate reads the contract map from the launching
 * intent, fills the header, and starts StoreQueryTask, which loads the in-stock goods for SETNO
 * into storeList for the list adapter. The buyer chooses self pickup, agent pickup or transport
 * with three radio buttons, and the agent fields can be filled from the address picker through
 * onActivityResult. Pressing open runs checkInput, a network check and a confirmation dialog, in
 * that order, before OpenBlTask sends the form with SETNO and the pickup type. Both tasks branch
 * on the STATE and MSG keys of the result map.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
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
import com.quarilia.mit_atrade.contract.adapter.AtyBuyContractHasStorage;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.pickup.AtyPickUpReceiveAdr;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 买方开提单：显示合同的在库货物，选择自提、代提或运输后提交
 */
public class AtyBuyContractOpenBL extends AtyBase {

    private static final String TAG = AppLog.makeTag(AtyBuyContractOpenBL.class);

    /** 选择收货地址的请求码，地址列表选中后以结果码2返回 */
    private static final int REQUEST_PICK_ADDRESS = 1;

    /**
     * These view fields are read from onCreate onward, starting right after ButterKnife.bind.
     */
    ImageButton ibtnBack;
    ImageView imgMarketLogo;
    TextView txtTitle;
    RelativeLayout topRlyt;
    TextView tvWareId;
    TextView tvWareName;
    TextView tvSetPrice;
    TextView tvSetNum;
    ListView lvPickStore;
    EditText editPickPwd;
    EditText editPickCardNo;
    EditText editPerson;
    EditText editTel;
    LinearLayout layoutSelfPick;
    Button btnPickAddress;
    EditText editAgentPerson;
    EditText editAgentTel;
    LinearLayout layoutAgentPick;
    LinearLayout layoutShowOverflow;
    Button btnOpenBl;
    RadioButton rbtnSelfPick;
    RadioButton rbtnAgentPick;
    EditText editAgentAdrs;
    RadioButton rbtnTrans;

    /** 列表项传来的合同 */
    Map<String, String> contractMap;
    /** 在库货物 */
    private ArrayList<Map<String, Object>> storeList = new ArrayList<Map<String, Object>>();
    /**
     * Built over storeList. The query task changes storeList in place and then calls
     * notifyDataSetChanged on this adapter; it never replaces the list.
     */
    private AtyBuyContractHasStorage<Map<String, Object>> storeAdapter;
    /**
     * Created on the first open-bill press and reused on later presses. Its two button listeners
     * are set again on each press.
     */
    private ConfirmDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_contract_open_bl);
        ButterKnife.bind(this);
        setTransparentStatusBar();
        txtTitle.setText("买方合同-开提单");

        storeAdapter = new AtyBuyContractHasStorage<Map<String, Object>>(this, storeList);
        lvPickStore.setAdapter(storeAdapter);
        rbtnSelfPick.setOnCheckedChangeListener(new BlSelfPickToggle(this));
        rbtnAgentPick.setOnCheckedChangeListener(new BlAgentPickToggle(this));
        rbtnTrans.setOnCheckedChangeListener(new BlNonePickToggle(this));
        // Set after the listeners are attached, so the self-pickup listener sees this change if
        // the button started unchecked. Self pickup is then the starting choice for pickType and
        // checkInput.
        rbtnSelfPick.setChecked(true);
        // The goods list stays hidden until StoreQueryTask finds at least one row.
        layoutShowOverflow.setVisibility(View.GONE);

        // The screen expects a SerializableMap extra under the key "MAP".
        contractMap = ((SerializableMap) getIntent().getExtras().getSerializable("MAP")).getMap();
        // Each header field is filled only when MapUtils.hasNonEmptyValueText accepts the key;
        // otherwise the layout's own text stays.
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
        // The goods query runs only here. When the network check fails, only a toast is shown, and
        // nothing later in this class retries the query.
        if (TradeFormatUtils.isNetworkAvailable(this)) {
            new StoreQueryTask().execute(contractMap.get("SETNO"));
        } else {
            ToastUtil.show(this, R.string.network_except);
        }
    }

    /**
     * Dispatches by view id to the back, address-picker and open-bill buttons; any other id does
     * nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ibtnBack:
                finish();
                break;
            case R.id.btn_pick_address:
                // 从收货地址列表选择代提地址
                startActivityForResult(new Intent(this, AtyPickUpReceiveAdr.class), REQUEST_PICK_ADDRESS);
                break;
            case R.id.btn_open_bl:
                // Validation runs before the network check and the dialog, so an incomplete form
                // shows its toast and never opens the dialog.
                if (!checkInput()) {
                    return;
                }
                if (!TradeFormatUtils.isNetworkAvailable(this)) {
                    ToastUtil.show(this, R.string.network_except);
                    return;
                }
                if (confirmDialog == null) {
                    confirmDialog = new ConfirmDialog(this);
                }
                confirmDialog.setMessage("确认要开提单？");
                confirmDialog.setNegativeButton("取消", new ConfirmDialog.OnButtonClickListener() {
                    @Override
                    public void onClick() {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.setPositiveButton("确定", new ConfirmDialog.OnButtonClickListener() {
                    @Override
                    public void onClick() {
                        confirmDialog.dismiss();
                        // The task starts only from the positive button. pickType is read at that
                        // moment, and OpenBlTask reads the form fields in its onPreExecute.
                        new OpenBlTask().execute(contractMap.get("SETNO"), pickType());
                    }
                });
                confirmDialog.create(true).show();
                break;
            default:
                break;
        }
    }

    /**
     * 提货方式："0"自提、"1"代提、"2"运输
     */
    private String pickType() {
        // Only the first two buttons are tested, and every other state falls through to "2". For
        // example, agent checked gives "1", while transport checked, or no button checked, gives
        // "2".
        if (rbtnSelfPick.isChecked()) {
            return "0";
        }
        return rbtnAgentPick.isChecked() ? "1" : "2";
    }

    /**
     * 自提需填写提货卡号、密码、提货人和电话；代提需填写代提人、电话和地址
     */
    private boolean checkInput() {
        // Transport, or any state where neither of the first two buttons is checked, passes with
        // no field checks at all.
        if (rbtnSelfPick.isChecked()) {
            if (isBlank(editPickCardNo) || isBlank(editPickPwd) || isBlank(editPerson) || isBlank(editTel)) {
                ToastUtil.show(this, "请填写完整的自提信息");
                return false;
            }
        } else if (rbtnAgentPick.isChecked()) {
            if (isBlank(editAgentPerson) || isBlank(editAgentTel) || isBlank(editAgentAdrs)) {
                ToastUtil.show(this, "请填写完整的代提信息");
                return false;
            }
        }
        return true;
    }

    /**
     * Trims before testing, so a field holding only spaces counts as blank and fails checkInput.
     */
    private static boolean isBlank(EditText edit) {
        return TextUtils.isEmpty(edit.getText().toString().trim());
    }

    /**
     * This is the same trimmed text that isBlank tests, and it is what OpenBlTask sends.
     */
    private static String text(EditText edit) {
        return edit.getText().toString().trim();
    }

    /**
     * Only request code 1 with result code 2 and a "map" extra is used. Any other result, such as
     * a cancel, leaves the agent fields as they were.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 地址列表以结果码2返回选中的地址，字段同收货地址列表
        if (requestCode == REQUEST_PICK_ADDRESS && resultCode == 2 && data != null && data.hasExtra("map")) {
            Map<String, String> address = (Map<String, String>) data.getSerializableExtra("map");
            editAgentPerson.setText(address.get("name"));
            editAgentTel.setText(address.get("phoneNumber"));
            // The four parts are joined with no separator in the order province, city, district,
            // address. A part missing from the map is appended as the text "null", as Java string
            // concatenation does.
            editAgentAdrs.setText(address.get("province") + address.get("city") + address.get("district")
                    + address.get("address"));
        }
    }

    /**
     * 查询合同的在库货物，与卖方配货的库存查询相同
     */
    private final class StoreQueryTask extends AsyncTask<String, Void, Map<String, Object>> {

        /**
         * Runs off the UI thread and sends only SETNO.
         */
        @Override
        protected Map<String, Object> doInBackground(String... params) {
            Map<String, Object> request = new HashMap<String, Object>();
            request.put("SETNO", params[0]);
            return new ContractApi().sendJs0010(request);
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            AppLog.log(TAG, "在库货物查询响应：" + result.toString());
            // When STATE is "000000" the rows are parsed. Otherwise MSG is toasted if present, and
            // if not, the response is only logged.
            if ("000000".equals(result.get("STATE"))) {
                try {
                    JSONObject datas = new JSONObject(result.get("DATAS").toString());
                    JSONArray rows = new JSONArray(datas.get("DATA").toString());
                    // Cleared only after both DATAS and DATA have parsed, so a failure at either
                    // level keeps the previous rows shown.
                    storeList.clear();
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject item = rows.getJSONObject(i);
                        Map<String, Object> row = new HashMap<String, Object>();
                        Iterator<String> keys = item.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            // Every value is stored as its toString text, so numbers and nested
                            // JSON reach the adapter as strings.
                            row.put(key, item.get(key).toString());
                        }
                        storeList.add(row);
                    }
                    // Called before the visibility change so the list already holds the new rows
                    // when it is shown.
                    storeAdapter.notifyDataSetChanged();
                    // 有在库货物时才显示货物列表
                    layoutShowOverflow.setVisibility(storeList.isEmpty() ? View.GONE : View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    helper.handleResponse(null, AtyBuyContractOpenBL.this, result, true);
                }
            } else if (result.containsKey("MSG")) {
                ToastUtil.show(AtyBuyContractOpenBL.this, result.get("MSG").toString());
            } else {
                AppLog.log(TAG, "在库货物查询响应异常：" + result.toString());
            }
        }
    }

    /**
     * 提交提单，参数为SETNO和提货方式，其余取自输入框
     */
    private final class OpenBlTask extends AsyncTask<String, Void, Map<String, Object>> {

        /**
         * Filled in two phases. onPreExecute adds the seven form fields on the UI thread, then
         * doInBackground adds SETNO and PICKTYPE before sending. All seven form fields are sent
         * whatever the pickup type, each as trimmed text, so fields the chosen type does not use
         * can be empty.
         */
        private final Map<String, Object> request = new HashMap<String, Object>();

        @Override
        protected void onPreExecute() {
            // 输入框在界面线程读取
            request.put("PICKCARDNO", text(editPickCardNo));
            request.put("PICKPWD", text(editPickPwd));
            request.put("PERSON", text(editPerson));
            request.put("TEL", text(editTel));
            request.put("AGENTPERSON", text(editAgentPerson));
            request.put("AGENTTEL", text(editAgentTel));
            request.put("AGENTADRS", text(editAgentAdrs));
        }

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            // params[0] is SETNO and params[1] is the "0", "1" or "2" code from pickType, matching
            // the order passed from the dialog.
            request.put("SETNO", params[0]);
            request.put("PICKTYPE", params[1]);
            return new ContractApi().sendJs0011(request);
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            AppLog.log(TAG, "开提单响应结果：" + result.toString());
            if ("000000".equals(result.get("STATE"))) {
                // The "000000" state goes to showAlertFinish. Every other state goes to
                // showAlertExit, with MSG when present and a fixed message otherwise.
                showAlertFinish(AtyBuyContractOpenBL.this, "操作成功！");
            } else if (result.containsKey("MSG")) {
                showAlertExit(AtyBuyContractOpenBL.this, result.get("MSG").toString());
            } else {
                showAlertExit(AtyBuyContractOpenBL.this, "操作失败");
            }
        }
    }
}
