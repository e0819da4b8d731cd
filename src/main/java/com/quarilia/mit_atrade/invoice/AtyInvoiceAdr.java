/*
 * Lists the invoice records of the user account held in ATradeApp.settings and lets each one be
 * set as default, edited, deleted or picked. AddressAdapter gets an InvoiceAdrHandler, and item
 * buttons arrive as messages in handleItemMessage. That method starts SetDefaultTask or
 * DeleteTask, opens the edit screen, or returns the record to the caller. ListTask reloads the
 * whole list on every onResume and after a successful delete, refilling items, which the adapter
 * shows. Setting a default updates items in place instead of reloading.
 */
package com.quarilia.mit_atrade.invoice;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.invoice.address.AddressAdapter;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发票信息列表：新增、编辑、设为默认、删除，点击一条时把它返回给打开本页的页面
 */
public class AtyInvoiceAdr extends AtyBase implements View.OnClickListener {

    private static final String TAG = AppLog.makeTag(AtyInvoiceAdr.class);

    /** 发票信息 */
    final ArrayList<Map<String, String>> items = new ArrayList<Map<String, String>>();
    private AddressAdapter<Map<String, String>> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_adr);
        setTransparentStatusBar();
        ((TextView) findViewById(R.id.txtTitle)).setText("发票信息");
        ((ImageButton) findViewById(R.id.ibtnBack)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_add_new_invoice)).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.lv_invoice_adr);
        // The adapter reports item button taps through this handler.
        adapter = new AddressAdapter<Map<String, String>>(this, items, new InvoiceAdrHandler(this));
        listView.setAdapter(adapter);
    }

    /**
     * 每次回到本页重新查询，新增或修改后的发票信息随之显示
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (TradeFormatUtils.isNetworkAvailable(this)) {
            new ListTask().execute();
        } else {
            ToastUtil.show(this, R.string.network_except);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtnBack:
                finish();
                break;
            case R.id.btn_add_new_invoice:
                // The add screen gets no "map" extra, unlike the edit case below.
                startActivity(new Intent(this, AtyInvoiceAddAdr.class));
                break;
            default:
                break;
        }
    }

    /**
     * 处理列表项按钮消息：10010000设为默认、10010001编辑、10010002删除、10010003选中
     */
    final void handleItemMessage(Message msg) {
        // The record is read before the message code is checked, so every message must carry a
        // SerializableMap under "MAP".
        Map<String, String> item = ((SerializableMap) msg.getData().getSerializable("MAP")).getMap();
        switch (msg.what) {
            case 10010000:
                if (!TradeFormatUtils.isNetworkAvailable(this)) {
                    ToastUtil.show(this, R.string.network_except);
                } else if (!"1".equals(item.get("ISDEFAULT"))) {
                    new SetDefaultTask(item).execute();
                }
                break;
            case 10010001:
                // 编辑页面以"map"接收要修改的发票信息
                Intent editIntent = new Intent(this, AtyInvoiceAddAdr.class);
                // The SerializableMap itself is passed on, not its inner map.
                editIntent.putExtra("map", msg.getData().getSerializable("MAP"));
                startActivity(editIntent);
                break;
            case 10010002:
                if (TradeFormatUtils.isNetworkAvailable(this)) {
                    new DeleteTask(item).execute();
                } else {
                    ToastUtil.show(this, R.string.network_except);
                }
                break;
            case 10010003:
                Intent result = new Intent();
                result.putExtra("map", (Serializable) item);
                // The caller receives result code 2 with the chosen record under "map".
                setResult(2, result);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Static, holding an explicit activity reference. It is created in onCreate, so it handles
     * messages on the main thread's looper.
     */
    private static final class InvoiceAdrHandler extends Handler {
        final AtyInvoiceAdr activity;

        InvoiceAdrHandler(AtyInvoiceAdr activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            activity.handleItemMessage(msg);
        }
    }

    /**
     * 查询本交易商的发票信息，DATAS.DATA 的每一行转成字段均为文字的map
     */
    private final class ListTask extends AsyncTask<Object, Object, Map<String, Object>> {

        @Override
        protected Map<String, Object> doInBackground(Object... params) {
            Map<String, Object> request = new HashMap<String, Object>();
            // BFIRMID comes from the user account in the session settings; every request in this
            // screen sends it.
            request.put("BFIRMID", ATradeApp.settings.getUserAccount().getFirmId());
            return new InvoiceApi().queryAddress(request);
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            AppLog.log(TAG, "发票信息列表响应：" + result.toString());
            if ("000000".equals(result.get("STATE"))) {
                try {
                    // DATAS is read as text and parsed as a JSON object whose DATA is the row
                    // array. A parse failure here jumps to the catch before items is cleared, so
                    // the old list stays.
                    JSONArray rows = new JSONArray(new JSONObject(result.get("DATAS").toString()).get("DATA").toString());
                    items.clear();
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject row = rows.getJSONObject(i);
                        Map<String, String> item = new HashMap<String, String>();
                        Iterator<String> keys = row.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            // Every value is stored as text via toString: a number 1 becomes "1",
                            // and a JSON null becomes "null".
                            item.put(key, row.get(key).toString());
                        }
                        items.add(item);
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A failure partway through the rows leaves the rows added so far, and the
                    // adapter is refreshed to show them.
                    adapter.notifyDataSetChanged();
                    helper.handleResponse(null, AtyInvoiceAdr.this, result, true);
                }
            } else if (result.containsKey("MSG")) {
                ToastUtil.show(AtyInvoiceAdr.this, result.get("MSG").toString());
            } else {
                ToastUtil.show(AtyInvoiceAdr.this, "发票信息查询失败");
            }
        }
    }

    /**
     * 设为默认：以修改发票信息提交该条记录，ISDEFAULT为"1"
     */
    private final class SetDefaultTask extends AsyncTask<Object, Object, Map<String, Object>> {

        private final Map<String, String> item;

        SetDefaultTask(Map<String, String> item) {
            this.item = item;
        }

        @Override
        protected Map<String, Object> doInBackground(Object... params) {
            Map<String, Object> request = new HashMap<String, Object>();
            // The update takes the full record, so every field is copied back unchanged and only
            // ISDEFAULT is forced to "1".
            request.put("BFIRMID", ATradeApp.settings.getUserAccount().getFirmId());
            request.put("RNAME", item.get("RNAME"));
            request.put("CHECKID", item.get("CHECKID"));
            request.put("RTYPE", item.get("RTYPE"));
            request.put("PERSON", item.get("PERSON"));
            request.put("MOVETEL", item.get("MOVETEL"));
            request.put("ADDRESS", item.get("ADDRESS"));
            request.put("ISDEFAULT", "1");
            request.put("ID", item.get("ID"));
            return new InvoiceApi().updateAddress(request);
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            AppLog.log(TAG, "设置默认发票信息响应：" + result.toString());
            if ("000000".equals(result.get("STATE"))) {
                // 只有一条默认
                for (Map<String, String> row : items) {
                    // Updates the local list instead of reloading, keeping a single default. For
                    // rows with IDs 3 and 7, setting 7 gives 7 "1" and 3 "0". IDs are compared as
                    // text.
                    row.put("ISDEFAULT", String.valueOf(item.get("ID")).equals(row.get("ID")) ? "1" : "0");
                }
                adapter.notifyDataSetChanged();
            } else if (result.containsKey("MSG")) {
                ToastUtil.show(AtyInvoiceAdr.this, result.get("MSG").toString());
            } else {
                ToastUtil.show(AtyInvoiceAdr.this, "设置默认发票信息失败");
            }
        }
    }

    /**
     * 删除发票信息（ID），成功后重新查询列表
     */
    private final class DeleteTask extends AsyncTask<Object, Object, Map<String, Object>> {

        private final Map<String, String> item;

        DeleteTask(Map<String, String> item) {
            this.item = item;
        }

        @Override
        protected Map<String, Object> doInBackground(Object... params) {
            Map<String, Object> request = new HashMap<String, Object>();
            request.put("BFIRMID", ATradeApp.settings.getUserAccount().getFirmId());
            request.put("ID", item.get("ID"));
            return new InvoiceApi().deleteAddress(request);
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            AppLog.log(TAG, "删除发票信息响应：" + result.toString());
            if ("000000".equals(result.get("STATE"))) {
                // Reloads from the server rather than removing the row locally; the network is not
                // checked again before this query.
                new ListTask().execute();
            } else if (result.containsKey("MSG")) {
                ToastUtil.show(AtyInvoiceAdr.this, result.get("MSG").toString());
            } else {
                ToastUtil.show(AtyInvoiceAdr.this, "删除发票信息失败");
            }
        }
    }
}
