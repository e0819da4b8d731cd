/*
 * Shows the flow steps of one contract and loads each step's fee rows on demand. onCreate reads
 * the contract map from the intent, shows WSETNO and the ware name, and starts FlowListTask, which
 * fills flowList from the JS0004 response. handleFlowMessage takes the expand or collapse text
 * passed through the Handler that the adapter is given. The first expand of a step starts
 * FlowFeeTask, which stores that step's fee rows under SUB_DATAS in its own map; later toggles
 * only redraw the list. Both tasks turn the DATAS.DATA response layout into rows through
 * parseRows.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.util.map.MapUtils;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.contract.ContractApi;
import com.quarilia.mit_atrade.contract.adapter.AdapterBuyContractDetails;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合同流程：列出合同的各个流程节点（JS0004），展开节点时查询该节点的收费明细（JS0005）
 */
public class AtyContractFlowDetails extends AtyBase {

    private static final String TAG = AppLog.makeTag(AtyContractFlowDetails.class);

    ImageButton ibtnBack;
    TextView txtTitle;
    TextView tvWsetNo;
    TextView tvWareName;
    ListView lvFlowDetails;

    /** 列表项传来的合同 */
    Map<String, String> contractMap;
    /** 流程节点，展开后带有SUB_DATAS（收费明细） */
    private ArrayList<Map<String, Object>> flowList = new ArrayList<Map<String, Object>>();
    private AdapterBuyContractDetails<Map<String, Object>> flowAdapter;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_flow_details);
        ButterKnife.bind(this);
        setTransparentStatusBar();
        txtTitle.setText("合同流程");

        // Built before the adapter because the adapter takes it in its constructor.
        handler = new FlowDetailsHandler(this);
        flowAdapter = new AdapterBuyContractDetails<Map<String, Object>>(this, flowList, handler);
        lvFlowDetails.setAdapter(flowAdapter);

        // The screen expects a SerializableMap extra under the key "MAP".
        contractMap = ((SerializableMap) getIntent().getExtras().getSerializable("MAP")).getMap();
        if (MapUtils.hasNonEmptyValueText(contractMap, "WSETNO")) {
            tvWsetNo.setText(contractMap.get("WSETNO"));
        }
        if (MapUtils.hasNonEmptyValueText(contractMap, "WARENAME")) {
            tvWareName.setText(contractMap.get("WARENAME"));
        }
        if (TradeFormatUtils.isNetworkAvailable(this)) {
            // Sends both SETNO and WSETNO. Without network the list is never loaded, and nothing
            // in this class retries it.
            new FlowListTask().execute(contractMap.get("SETNO"), contractMap.get("WSETNO"));
        } else {
            ToastUtil.show(this, R.string.network_except);
        }
    }

    /**
     * 返回
     */
    public void onViewClicked() {
        finish();
    }

    /**
     * 流程节点展开或收起。消息文字为 "SETNO,位置,1展开/0收起,FLOWID,FLOWTYPE"
     */
    final void handleFlowMessage(Message message) {
        // Example: the text "S1,2,1,F9,A" gives position 2 and expand flag "1". If row 2 has no
        // SUB_DATAS yet, FlowFeeTask(2) runs with SETNO "S1" and FLOWID "F9".
        String[] fields = message.obj.toString().split(",");
        int position = Integer.parseInt(fields[1]);
        // 第一次展开时查询明细，之后只切换显示
        if ("1".equals(fields[2]) && !flowList.get(position).containsKey("SUB_DATAS")) {
            // The position is held by the task so its result is stored in the same row of
            // flowList.
            new FlowFeeTask(position).execute(fields[0], fields[3]);
        } else {
            flowAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 把 DATAS.DATA 的每一行转成字段均为文字的map
     */
    private static ArrayList<Map<String, Object>> parseRows(Map<String, Object> result) throws JSONException {
        // Throws JSONException when DATAS or DATA does not parse, leaving the handling to the
        // caller. An empty DATA array gives an empty list.
        ArrayList<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        JSONObject datas = new JSONObject(result.get("DATAS").toString());
        JSONArray data = new JSONArray(datas.get("DATA").toString());
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.getJSONObject(i);
            Map<String, Object> row = new HashMap<String, Object>();
            Iterator<String> keys = item.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Each value becomes its toString text, so the adapter sees only strings.
                row.put(key, item.get(key).toString());
            }
            rows.add(row);
        }
        return rows;
    }

    /**
     * 查询合同流程，参数为SETNO、WSETNO
     */
    private final class FlowListTask extends AsyncTask<String, Void, Map<String, Object>> {

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            Map<String, Object> request = new HashMap<String, Object>();
            request.put("SETNO", params[0]);
            request.put("WSETNO", params[1]);
            return new ContractApi().sendJs0004(request);
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            AppLog.log(TAG, "合同流程查询响应：" + result.toString());
            if ("000000".equals(result.get("STATE"))) {
                try {
                    flowList.clear();
                    // parseRows builds the complete list before addAll runs, so flowList gets
                    // either all rows of this response or none.
                    flowList.addAll(parseRows(result));
                    flowAdapter.notifyDataSetChanged();
                    // An empty DATA array counts as success with no rows and is reported only by
                    // this toast.
                    if (flowList.isEmpty()) {
                        ToastUtil.show(AtyContractFlowDetails.this, "暂无数据");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    helper.handleResponse(null, AtyContractFlowDetails.this, result, true);
                }
            } else if (result.containsKey("MSG")) {
                ToastUtil.show(AtyContractFlowDetails.this, result.get("MSG").toString());
            } else {
                AppLog.log(TAG, "合同流程查询响应异常：" + result.toString());
            }
        }
    }

    /**
     * 查询一个流程节点的收费明细，参数为SETNO、FLOWID
     */
    private final class FlowFeeTask extends AsyncTask<String, Void, Map<String, Object>> {

        private final int position;

        FlowFeeTask(int position) {
            this.position = position;
        }

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            Map<String, Object> request = new HashMap<String, Object>();
            request.put("SETNO", params[0]);
            // Only SETNO and FLOWID vary between calls; the other two keys are fixed.
            request.put("ORDERNO", "");
            request.put("FLOWID", params[1]);
            request.put("ORDERSTATE", "");
            return new ContractApi().sendJs0005(request);
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            AppLog.log(TAG, "流程收费明细响应：" + result.toString());
            if ("000000".equals(result.get("STATE"))) {
                try {
                    // This is the key that handleFlowMessage checks to decide whether a step still
                    // needs its fee query.
                    flowList.get(position).put("SUB_DATAS", parseRows(result));
                } catch (JSONException e) {
                    e.printStackTrace();
                    helper.handleResponse(null, AtyContractFlowDetails.this, result, true);
                }
            } else if (result.containsKey("MSG")) {
                ToastUtil.show(AtyContractFlowDetails.this, result.get("MSG").toString());
            }
            // Runs on every outcome, so the row is redrawn whether or not fee rows arrived.
            flowAdapter.notifyDataSetChanged();
        }
    }
}
