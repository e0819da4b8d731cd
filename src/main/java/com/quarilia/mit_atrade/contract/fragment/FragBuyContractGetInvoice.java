/*
 * Lists the buyer's contracts that are waiting for invoice receipt, in a pull-to-refresh list
 * filled five rows per page from a server query, and turns row actions into screen changes or a
 * receipt-confirmation dialog. onCreate creates the handler, and onCreateView builds the adapter
 * with dataList and that handler, wires the list, sets loaded and calls loadData, which requests
 * page 1. LoadUnconfirmedTask runs the query, writes the rows into dataList and notifies the
 * adapter. ConfirmReceiptTask sends the confirmation through confirmInvoice and, on success,
 * reloads page 1. pageIndex and dataList are shared by these paths.
 */
package com.quarilia.mit_atrade.contract.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.widget.dialog.confirm.ConfirmDialog;
import com.quarilia.mit_atrade.contract.ContractApi;
import com.quarilia.mit_atrade.contract.activity.AtyContractDetails;
import com.quarilia.mit_atrade.contract.activity.AtyContractFlowDetails;
import com.quarilia.mit_atrade.contract.activity.AtyContractRefuseReq;
import com.quarilia.mit_atrade.contract.adapter.InvoiceContractAdapter;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.quarilia.mit_atrade.trapattern.common.entity.UserAccount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Description: 合同——买方——待取发票
 * </p>
 */

public class FragBuyContractGetInvoice extends FragmentBase {
    // 申请日志字符串
    private final static String LOG_TAG = AppLog.makeTag(FragBuyContractGetInvoice.class);
    // 根试图
    private View rootView;
    /**
     * Created in onCreateView with dataList and the handler; every change to dataList is followed
     * by notifyDataSetChanged on it.
     */
    private InvoiceContractAdapter<Map<String, String>> adapter;
    // 数据列表
    private ArrayList<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
    private PullToRefreshListView listView;
    private Handler handler;
    private UserAccount userInfo;
    /**
     * Kept between calls because an AsyncTask instance can execute only once, so loadPage replaces
     * it after it has finished.
     */
    private LoadUnconfirmedTask historyTask;
    // 页码
    int pageIndex = 0;

    /**
     * 重置列表：页号归零，清空已加载的行
     */
    static void resetList(FragBuyContractGetInvoice fragment) {
        // Needs onCreateView to have run, because adapter is only assigned there.
        fragment.pageIndex = 0;
        fragment.dataList.clear();
        fragment.adapter.notifyDataSetChanged();
    }
    /**
     * Row map taken from the most recently handled message; each case below overwrites it before
     * acting.
     */
    Map<String, String> detailMap;
    /**
     * Built lazily on the first confirmation request and then reused, with both button listeners
     * replaced on every request.
     */
    ConfirmDialog dialog;


    /**
     * <p>
     * Description: 处理列表项操作消息
     * </p>
     */
    static void handleMessage(FragBuyContractGetInvoice fragment, Message message) {
        // The message code selects the action: 10010 opens flow details with OPT transfer, 10012
        // opens the refuse screen with OPT applyfor, 10018 asks for receipt confirmation, 10021
        // opens contract details; any other code is ignored.
        switch (message.what) {
            case 10010:
                if (message.getData() != null) {
                    // The row arrives as a SerializableMap under key MAP and is rewrapped in a new
                    // SerializableMap for the outgoing intent.
                    fragment.detailMap = ((SerializableMap) message.getData().getSerializable("MAP")).getMap();
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    SerializableMap map = new SerializableMap();
                    map.setMap(fragment.detailMap);
                    bundle.putSerializable("MAP", map);
                    bundle.putString("OPT", "transfer");
                    // The same BUYORSAL value B is passed in each navigation case and also as
                    // SEARCHTYPE in the list query.
                    bundle.putString("BUYORSAL", "B");
                    intent.putExtras(bundle);
                    intent.setClass(fragment.context, AtyContractFlowDetails.class);
                    fragment.context.startActivity(intent);
                }
                break;
            case 10012:
                if (message.getData() != null) {
                    fragment.detailMap = ((SerializableMap) message.getData().getSerializable("MAP")).getMap();
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    SerializableMap map = new SerializableMap();
                    map.setMap(fragment.detailMap);
                    bundle.putSerializable("MAP", map);
                    bundle.putString("OPT", "applyfor");
                    bundle.putString("BUYORSAL", "B");
                    intent.putExtras(bundle);
                    intent.setClass(fragment.context, AtyContractRefuseReq.class);
                    fragment.context.startActivity(intent);
                }
                break;
            case 10018:
                if (message.getData() != null) {
                    fragment.detailMap = ((SerializableMap) message.getData().getSerializable("MAP")).getMap();
                    if (fragment.dialog == null) {
                        fragment.dialog = new ConfirmDialog(fragment.getActivity());
                    }
                    // The dialog only stores the choice handlers; the confirmation request itself
                    // is sent by the listener built with this fragment.
                    fragment.dialog.setMessage("确认要对该笔交收合同进行收票确认么？");
                    fragment.dialog.setNegativeButton("取消", new InvoiceCancelListener(fragment));
                    fragment.dialog.setPositiveButton("确定", new InvoiceConfirmListener(fragment));
                    fragment.dialog.create(Boolean.valueOf(true)).show();
                }
                break;
            case 10021:
                if (message.getData() != null) {
                    fragment.detailMap = ((SerializableMap) message.getData().getSerializable("MAP")).getMap();
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    SerializableMap map = new SerializableMap();
                    map.setMap(fragment.detailMap);
                    // Unlike the other cases, the row goes under key DATAS, and SUB_CONTRACT is
                    // added as an extra flag.
                    bundle.putSerializable("DATAS", map);
                    bundle.putString("BUYORSAL", "B");
                    bundle.putString("SUB_CONTRACT", "SUB_CONTRACT");
                    intent.putExtras(bundle);
                    intent.setClass(fragment.context, AtyContractDetails.class);
                    fragment.context.startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * <p>
     * Description: 初始化Fragment的入口，约定俗成语法
     * </p>
     */
    public static FragBuyContractGetInvoice newInstance() {
        AppLog.info(LOG_TAG, "newInstance IS CALLED .");
        FragBuyContractGetInvoice fragment = new FragBuyContractGetInvoice();
        Bundle args = new Bundle();
        // Stores type 1 in the arguments bundle before the fragment is attached.
        args.putInt("type", 1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected final void loadData() {
        // loaded is set in onCreateView, so this request only happens once the list exists;
        // resetting to 0 and pre-incrementing always requests page 1.
        if (this.visible && this.loaded) {
            pageIndex = 0;
            loadPage(++pageIndex);
        }
    }

    /**
     * <p>
     * Description: 加载数据
     * </p>
     */
    final void loadPage(int index) {
        // A null task happens only on the first call; afterwards the status checks below decide
        // whether to start, skip or replace it.
        if (null == historyTask) {
            this.historyTask = new LoadUnconfirmedTask();
        }
        // 判断网络连接是否正常
        if (TradeFormatUtils.isNetworkAvailable(context)) {
            // A PENDING task has never run, so it can execute directly with the requested page as
            // a string.
            if (AsyncTask.Status.PENDING == this.historyTask.getStatus()) {
                // 该任务尚未执行
                this.historyTask.execute(String.valueOf(index));
            } else if (AsyncTask.Status.RUNNING == this.historyTask.getStatus()) {
                // 该任务正在执行
                AppLog.debug(LOG_TAG, "mGetHisDealTask() is running");
            } else if (AsyncTask.Status.FINISHED == this.historyTask.getStatus()) {
                // 该任务已经执行完成，需要重新请求
                this.historyTask = new LoadUnconfirmedTask();
                // A finished task cannot be restarted, so a fresh instance runs the new page.
                this.historyTask.execute(String.valueOf(index));
            }
        } else {
            // Without a network no request is sent and only a toast is shown.
            this.showToast(R.string.network_except);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.info(LOG_TAG, "onCreate IS CALLED .");
        // 消息处理
        this.handler = new InvoiceHandler(this);
        // Read once when the fragment is created.
        this.userInfo = ATradeApp.settings.getUserAccount();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.buy_contract_frag_apply, container, false);
        this.adapter = new InvoiceContractAdapter<Map<String, String>>(context, this.dataList, this.handler);
        this.listView = (PullToRefreshListView) this.rootView.findViewById(R.id.tzp_subscribe_listview);
        this.listView.setAdapter(this.adapter);
        // Refresh is enabled at both list ends; the refresh listener receives this fragment to
        // trigger the loads.
        this.listView.setMode(PullToRefreshBase.Mode.BOTH);
        this.listView.setOnRefreshListener(new InvoiceRefreshListener(this));
        // Must be set before loadData, whose guard checks loaded.
        this.loaded = true;
        this.loadData();// 加载数据
        return this.rootView;
    }

    /**
     * <p>
     * Description: 获取待收票确认列表
     * </p>
     */
    private final class LoadUnconfirmedTask extends AsyncTask<String, Void, Map<String, Object>> {
        // 本次请求的页码
        private int page;
        @Override
        protected final Map<String, Object> doInBackground(String... params) {
            Map<String, Object> map = new HashMap<String, Object>();
            // Filters left as empty strings; only SEARCHTYPE, STATE, DIFFSTATE and the paging
            // values carry values.
            map.put("SETNO", "");
            map.put("WSETNO", "");
            map.put("WSETDATE", "");
            map.put("PLATSYSID", "");
            map.put("WAREID", "");
            map.put("WARENAME", "");
            map.put("WAREKINDID", "");
            map.put("SEARCHTYPE", "B");
            map.put("BAILTYPE", "");
            map.put("SETTLEFLAG", "");
            map.put("SETREQSTATE", "");
            map.put("STATE", "103");
            map.put("DIFFSTATE", "1");
            map.put("SETSTATE", "");
            map.put("AGT_BUYORSAL", "");
            map.put("SOURCEBILLID", "");
            map.put("PAGEINDEX", params[0]);
            // loadPage always passes String.valueOf of an int, so this parse succeeds; page is
            // kept for onPostExecute to tell a first page from a later one.
            page = Integer.parseInt(params[0]);
            // Five rows per request: page 3 asks for the server's rows 11 to 15.
            map.put("PAGESIZE", "5");
            // 获取发票确认列表响应
            return new ContractApi().sendJs0003(map);
        }

        @Override
        protected final void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            // Called before any result check, so the refresh indicator stops in every outcome,
            // including failures.
            listView.onRefreshComplete();
            Log.e(LOG_TAG, "获取待收票确认列表响应：" + result.toString());
            // Only a non-empty result with a STATE entry is examined; STATE 000000 is treated as
            // success.
            if (result.size() > 0 && result.containsKey("STATE")) {
                if ("000000".equals(result.get("STATE"))) {
                    try {
                        // DATAS holds a JSON object whose COUNT is only logged and whose DATA
                        // array holds the rows.
                        JSONObject job0003 = new JSONObject(result.get("DATAS").toString());
                        AppLog.info(LOG_TAG, "待收票确认列表数目：" + job0003.get("COUNT").toString());
                        // 转换JSONArray对象
                        JSONArray array = new JSONArray(job0003.get("DATA").toString());
                        // Page 1 replaces the list and later pages append: after pages 1 and 2
                        // with five rows each, dataList holds 10 rows.
                        if (page == 1) {
                            dataList.clear();
                        }
                        for (int i = 0; i < array.length(); i++) {
                            Map<String, String> temp = new HashMap<String, String>();
                            // Each row's values are stored with toString, so nested JSON values
                            // become their JSON text in the String map.
                            JSONObject jobT = new JSONObject(array.get(i).toString());
                            Iterator<String> it = jobT.keys();
                            while (it.hasNext()) {
                                String key = it.next();
                                temp.put(key, jobT.get(key).toString());
                            }
                            dataList.add(temp);
                        }
                        FragBuyContractGetInvoice.this.adapter.notifyDataSetChanged();
                        // An empty page 1 shows the no-data toast after the list has been cleared;
                        // an empty later page shows the no-more-data toast and leaves the rows
                        // unchanged.
                        if (0 == array.length()) {
                            if (page == 1) {
                                showToast("暂无数据");
                            } else {
                                showToast("没有更多数据了");
                            }
                        }
                    } catch (JSONException e) {
                        // Parse errors are only printed; rows added before the failure stay in
                        // dataList, and the adapter is not notified of them.
                        e.printStackTrace();
                    }
                } else {
                    // A server failure shows MSG when present and otherwise only logs the result.
                    if (result.containsKey("MSG") && null != result.get("MSG")) {
                        showToast(result.get("MSG").toString());
                    } else {
                        Log.e(LOG_TAG, "获取待收票确认列表响应失败：" + result.toString());
                    }
                }
            } else {
                Log.e(LOG_TAG, "获取待收票确认列表响应异常：" + result.toString());
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * <p>
     * Description: 买方确认收票
     * </p>
     */
    final class ConfirmReceiptTask extends AsyncTask<String, Void, Map<String, Object>> {
        @Override
        protected final Map<String, Object> doInBackground(String... params) {
            // The first parameter is sent as the contract's SETNO.
            return confirmInvoice(params);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected final void onPostExecute(Map<String, Object> result) {
            if (result.size() > 0 && result.containsKey("STATE")) {
                AppLog.info(LOG_TAG, "买方确认收票响应结果：" + result.toString());
                // Success shows a message and then reloads page 1, which clears dataList before
                // refilling it, so the list shows the rows the server returns after the
                // confirmation.
                if ("000000".equals(result.get("STATE"))) {
                    showMessage(getActivity(), "操作成功！");
                    try {
                        if (result.get("DATAS") != null) {
                            new JSONObject(result.get("DATAS").toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // 重新加载第一页
                    pageIndex = 0;
                    loadPage(++pageIndex);
                } else {
                    // A failure shows the server's MSG, or a generic failure text when MSG is
                    // absent.
                    if (result.containsKey("MSG")) {
                        showMessage(getActivity(), result.get("MSG").toString());
                    } else {
                        showMessage(getActivity(), "操作失败");
                    }
                }
            } else {
                // This branch also covers the empty map that confirmInvoice returns when the
                // request throws.
                showMessage(getActivity(), "操作失败");
            }
            super.onPostExecute(result);
        }
    }

    /**
     * <p>
     * Description: 买方确认收票
     * </p>
     */
    private static Map<String, Object> confirmInvoice(String... setnos) {
        Map<String, Object> result = new HashMap<String, Object>();
        Map<String, Object> map = new HashMap<String, Object>();
        // Only the first argument is used; any further values are ignored.
        map.put("SETNO", setnos[0]);
        try {
            // An exception is printed and leaves result as the empty map, which ConfirmReceiptTask
            // reports as a failure because its size is 0.
            result = new ContractApi().sendJs0015(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
