/*
 * Shows the seller's list of contracts waiting for goods allocation, fetched five rows per page
 * from the contract service into a list that can be pulled to refresh from either end.
 * onCreateView connects the adapter to dataList and to a handler, then calls loadData, which
 * starts page 1 through loadPage. loadPage lets one PendingListTask run at a time and makes a new
 * one once the old one has finished. PendingListTask's onPostExecute clears dataList for page 1 or
 * appends to it otherwise, then notifies the adapter. Row actions arrive as Messages in
 * handleMessage, which opens a detail activity or a confirm dialog; ConfirmSubContractTask and
 * CancelSubContractTask send a SETNO to the service and reload page 1 on success.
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
import com.quarilia.mit_atrade.contract.activity.AtySellContractConfirmPrepare;
import com.quarilia.mit_atrade.contract.adapter.SellPickUpContractAdapter;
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
 * 卖方--待配货列表
 */
public class FragSellContractPrepare extends FragmentBase {

    private static final String TAG = AppLog.makeTag(FragSellContractApply.class);

    /**
     * Created in onCreate and passed to the adapter so list rows can post action messages;
     * onCreate runs before onCreateView in the fragment lifecycle, so it exists when the adapter
     * is built.
     */
    private Handler handler;

    /**
     * An AsyncTask instance can be executed only once, so loadPage replaces this task with a new
     * one after it finishes.
     */
    private PendingListTask pendingTask;

    private View rootView;

    /**
     * Rows for the adapter, each a flat map of string fields taken from one JSON object. The list
     * is cleared and appended in place and never reassigned; adapter.notifyDataSetChanged follows
     * each change.
     */
    private ArrayList<Map<String, String>> dataList = new ArrayList<>();

    private PullToRefreshListView listView;

    private SellPickUpContractAdapter<Map<String, String>> adapter;

    /**
     * Row map from the latest action message. It is kept in a field, so it still holds the last
     * selected row after handleMessage returns, and each new message overwrites it.
     */
    Map<String, String> contractMap;

    private UserAccount session;

    /**
     * Created on the first confirm prompt and reused after that; its message and both buttons are
     * set again before every show.
     */
    ConfirmDialog dialog;

    /**
     * loadData sets this to 1 each time it starts a reload.
     */
    int pageIndex = 0;

    /**
     * Factory that stores a "type" argument of 1 in the bundle; no code in this class reads the
     * arguments back.
     */
    public static FragSellContractPrepare newInstance() {
        FragSellContractPrepare instance = new FragSellContractPrepare();
        Bundle args = new Bundle();
        args.putInt("type", 1);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is built here, before any view exists, so onCreateView can hand it to the
        // adapter; context and the user account come from the activity and the app settings.
        handler = new SellContractPrepareHandler(this);
        context = getActivity();
        session = ATradeApp.settings.getUserAccount();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sell_contract_frag_apply, container, false);
        adapter = new SellPickUpContractAdapter<>(context, dataList, handler);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.tzp_subscribe_listview);
        listView.setAdapter(adapter);
        //添加上下滑动刷新事件
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new SellContractPrepareRefreshListener(this));

        // Marks the views as ready before loadData, whose visible && loaded guard would otherwise
        // skip the first request; if the fragment is not yet visible, nothing is fetched here.
        loaded = true;
        loadData();

        return rootView;
    }

    @Override
    protected final void loadData() {
        // A fetch starts only when the fragment is shown and its views exist, since onPostExecute
        // uses listView and adapter. Example: pageIndex is reset to 0 and pre-incremented, so
        // nextPage is 1 and the list is rebuilt from the first page.
        if (visible && loaded) {
            pageIndex = 0;
            int nextPage = ++pageIndex;
            loadPage(nextPage);
        }
    }

    /**
     * 加载指定页数据
     *
     * @param pageIndex 页码，从1开始
     */
    final void loadPage(int pageIndex) {
        // The task is created the first time a page is requested.
        if (pendingTask == null) {
            pendingTask = new PendingListTask();
        }
        // No request is made offline; a network error toast is shown instead.
        if (TradeFormatUtils.isNetworkAvailable(context)) {
            // PENDING means the task has never run, so it can start now. While it is RUNNING a new
            // request is dropped, not queued. A FINISHED task cannot be executed again, so a new
            // instance carries the request.
            if (pendingTask.getStatus() == AsyncTask.Status.PENDING) {
                pendingTask.execute(new String[]{String.valueOf(pageIndex)});
            } else if (pendingTask.getStatus() == AsyncTask.Status.RUNNING) {
                AppLog.debug(TAG, "mGetHisDealTask() is running");
            } else if (pendingTask.getStatus() == AsyncTask.Status.FINISHED) {
                pendingTask = new PendingListTask();
                pendingTask.execute(new String[]{String.valueOf(pageIndex)});
            }
        } else {
            showToast(R.string.network_except);
        }
    }

    /**
     * 处理列表项发来的操作消息
     */
    void handleMessage(Message msg) {
        // Each what code is one row action. The row map comes in the Bundle under "MAP" as a
        // SerializableMap and is wrapped in a new SerializableMap for the next screen.
        switch (msg.what) {
            // Opens the flow details screen with OPT "transfer" and BUYORSAL "B".
            case 10010:
                if (msg.getData() != null) {
                    contractMap = ((SerializableMap) msg.getData().getSerializable("MAP")).getMap();
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    SerializableMap serializableMap = new SerializableMap();
                    serializableMap.setMap(contractMap);
                    bundle.putSerializable("MAP", serializableMap);
                    bundle.putString("OPT", "transfer");
                    bundle.putString("BUYORSAL", "B");
                    intent.putExtras(bundle);
                    intent.setClass(context, AtyContractFlowDetails.class);
                    context.startActivity(intent);
                }
                break;
            // Opens the refuse-request screen with OPT "applyfor" and BUYORSAL "B".
            case 10012:
                if (msg.getData() != null) {
                    contractMap = ((SerializableMap) msg.getData().getSerializable("MAP")).getMap();
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    SerializableMap serializableMap = new SerializableMap();
                    serializableMap.setMap(contractMap);
                    bundle.putSerializable("MAP", serializableMap);
                    bundle.putString("OPT", "applyfor");
                    bundle.putString("BUYORSAL", "B");
                    intent.putExtras(bundle);
                    intent.setClass(context, AtyContractRefuseReq.class);
                    context.startActivity(intent);
                }
                break;
            case 10015:
                if (msg.getData() != null) {
                    contractMap = ((SerializableMap) msg.getData().getSerializable("MAP")).getMap();
                    // SETREQSTATE picks the action: "101" asks the user to confirm a submit, "201"
                    // asks them to confirm a revoke, and any other or missing value opens the
                    // confirm-prepare screen. The break inside each branch keeps it from falling
                    // through to that activity launch.
                    if ("101".equals(contractMap.get("SETREQSTATE"))) {
                        if (dialog == null) {
                            dialog = new ConfirmDialog(getActivity());
                        }
                        dialog.setMessage("确认要提交？");
                        dialog.setNegativeButton("取消", new SellContractPrepareCancelListener(this));
                        dialog.setPositiveButton("确定", new SellContractPrepareAltTaskListener(this));
                        dialog.create(true).show();
                        break;
                    }
                    if ("201".equals(contractMap.get("SETREQSTATE"))) {
                        if (dialog == null) {
                            dialog = new ConfirmDialog(getActivity());
                        }
                        dialog.setMessage("确认要撤消？");
                        dialog.setNegativeButton("取消", new SellContractPrepareDismissListener(this));
                        dialog.setPositiveButton("确定", new SellContractPrepareTaskListener(this));
                        dialog.create(true).show();
                        break;
                    }
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    SerializableMap serializableMap = new SerializableMap();
                    serializableMap.setMap(contractMap);
                    bundle.putSerializable("MAP", serializableMap);
                    bundle.putString("OPT", "applyfor");
                    bundle.putString("BUYORSAL", "B");
                    intent.putExtras(bundle);
                    intent.setClass(context, AtySellContractConfirmPrepare.class);
                    context.startActivity(intent);
                }
                break;
            // Unlike the other cases, this passes the map under "DATAS", with BUYORSAL "S" and the
            // SUB_CONTRACT flag, to the contract details screen.
            case 10021:
                if (msg.getData() != null) {
                    contractMap = ((SerializableMap) msg.getData().getSerializable("MAP")).getMap();
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    SerializableMap serializableMap = new SerializableMap();
                    serializableMap.setMap(contractMap);
                    bundle.putSerializable("DATAS", serializableMap);
                    bundle.putString("BUYORSAL", "S");
                    bundle.putString("SUB_CONTRACT", "SUB_CONTRACT");
                    intent.putExtras(bundle);
                    intent.setClass(context, AtyContractDetails.class);
                    context.startActivity(intent);
                }
                break;
            // Unknown codes are ignored.
            default:
                break;
        }
    }

    //卖方待配货--获取列表数据
    private final class PendingListTask extends AsyncTask {
        /**
         * Page number this task was started with; it is parsed from the same string sent as
         * PAGEINDEX and is read by onPostExecute.
         */
        private int requestPage;
        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected final Object doInBackground(Object[] params) {

            // params holds a single string, the page number passed by loadPage.
            String[] prarms = (String[]) params;
            // Every filter is empty except SEARCHTYPE "S", STATE "201" and DIFFSTATE "1", which
            // fix the list to this view; PAGESIZE asks for five rows per page.
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("SETNO", "");
            paramsMap.put("WSETNO", "");
            paramsMap.put("WSETDATE", "");
            paramsMap.put("PLATSYSID", "");
            paramsMap.put("WAREID", "");
            paramsMap.put("WARENAME", "");
            paramsMap.put("WAREKINDID", "");
            paramsMap.put("SEARCHTYPE", "S");
            paramsMap.put("BAILTYPE", "");
            paramsMap.put("SETTLEFLAG", "");
            paramsMap.put("SETREQSTATE", "");
            paramsMap.put("STATE", "201");
            paramsMap.put("DIFFSTATE", "1");
            paramsMap.put("SETSTATE", "");
            paramsMap.put("AGT_BUYORSAL", "");
            paramsMap.put("SOURCEBILLID", "");
            paramsMap.put("PAGEINDEX", prarms[0]);
            requestPage = Integer.parseInt(prarms[0]);
            paramsMap.put("PAGESIZE", "5");

            ContractApi contractService = new ContractApi();
            // Runs on the background thread; the returned map is passed to onPostExecute on the UI
            // thread.
            return contractService.sendJs0003(paramsMap);
        }

        @Override
        protected final void onPostExecute(Object result) {
            Map<String, Object> results = (Map<String, Object>) result;
            super.onPostExecute(results);
            // The pull indicator is stopped first, so it ends on success, error and empty replies
            // alike.
            listView.onRefreshComplete();
            // A reply is used only if it is non-empty and has STATE. "000000" marks success, and
            // DATAS then holds JSON text with COUNT and a DATA array.
            if (results.size() > 0 && results.containsKey("STATE")) {
                if ("000000".equals(results.get("STATE"))) {
                    JSONObject contractObject;
                    try {
                        contractObject = new JSONObject(results.get("DATAS").toString());
                        AppLog.info(TAG, "卖方待配货列表数目：" + contractObject.get("COUNT").toString());

                        JSONArray jsonArray = new JSONArray(contractObject.get("DATA").toString());

                        // The page number the task was started with decides whether the list is
                        // replaced, not the field pageIndex. When it is 1, the old rows are
                        // dropped before this page is appended. Otherwise the rows are added after
                        // the existing ones.
                        if (requestPage == 1) {
                            dataList.clear();
                        }
                        // Each field of each row object is turned into a string with toString, so
                        // nested objects become JSON text and JSON null becomes "null".
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Map<String, String> map = new HashMap<>();
                            JSONObject js = new JSONObject(jsonArray.get(i).toString());
                            Iterator<String> iterator = js.keys();
                            String key;
                            while (iterator.hasNext()) {
                                key = iterator.next();
                                map.put(key, js.get(key).toString());
                            }
                            dataList.add(map);
                        }

                        // The adapter is notified even when no rows were added, so a cleared page
                        // 1 is redrawn as empty.
                        adapter.notifyDataSetChanged();
                        // An empty page 1 means there are no rows at all; an empty later page
                        // means the end of the list was reached.
                        if (jsonArray.length() == 0) {
                            if (requestPage == 1) {
                                showToast("暂无数据");
                            } else {
                                showToast("没有更多数据了");
                            }
                        }

                    } catch (JSONException e) {
                        // Bad DATAS or DATA text keeps any rows this loop already added, without
                        // notifying the adapter, and shows a failure toast.
                        e.printStackTrace();
                        showToast("获取待配货列表失败");
                    }
                } else if (results.containsKey("MSG") && results.get("MSG") != null) {
                    showToast(results.get("MSG").toString());
                } else {
                    Log.e(TAG, "获取待配货列表响应失败：" + results.toString());
                }
            } else {
                Log.e(TAG, "获取待配货列表响应异常：" + results.toString());
            }
        }
    }

    /**
     * 确认申请子合同
     */
    final class ConfirmSubContractTask extends AsyncTask {
        @Override
        protected final Object doInBackground(Object[] params) {
            // request[0] is the contract number sent as SETNO and must be passed to execute.
            String[] request = (String[]) params;
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("SETNO", request[0]);
            // results starts as an empty map and replaces a null reply, and an exception leaves it
            // empty, so onPostExecute always gets a map; an empty map counts as failure there.
            Map<String, Object> results = new HashMap<>();
            try {
                ContractApi contractService = new ContractApi();
                results = contractService.sendJs0007(paramsMap);
                if (results != null) {
                    return results;
                }
                results = new HashMap<>();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return results;
        }

        @Override
        protected final void onPostExecute(Object o) {
            Map<String, Object> results = (Map<String, Object>) o;
            // An empty map or one without STATE, including the fallback from doInBackground, ends
            // in the generic failure message.
            if (results.size() > 0 && results.containsKey("STATE")) {
                AppLog.info(TAG, "确认申请响应结果：" + results.toString());
                if ("000000".equals(results.get("STATE"))) {
                    showMessage(getActivity(), "确认申请成功！");
                    JSONObject contractObject;
                    try {
                        contractObject = new JSONObject(results.get("DATAS").toString());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Reloads from page 1 after success; loadData's guard skips this when the
                    // fragment is hidden or its views are not built.
                    loadData();
                } else {    //失败
                    // The server's MSG, when present, is shown instead of the fixed failure text.
                    if (results.containsKey("MSG")) {
                        showMessage(getActivity(), results.get("MSG").toString());
                    } else {
                        showMessage(getActivity(), "确认申请失败");
                    }
                }
            } else {
                showMessage(getActivity(), "确认申请失败");
            }
            super.onPostExecute(results);
        }
    }

    /**
     * 撤消子合同申请
     */
    final class CancelSubContractTask extends AsyncTask {
        @Override
        protected final Object doInBackground(Object[] params) {
            // request[0] is the contract number, sent as SETNO.
            String[] request = (String[]) params;
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("SETNO", request[0]);
            // Same fallback as in ConfirmSubContractTask: a null reply or an exception yields an
            // empty map, never null.
            Map<String, Object> results = new HashMap<>();
            try {
                ContractApi contractService = new ContractApi();
                // Same flow as the confirm task, but this calls sendJs0017 to revoke the request.
                results = contractService.sendJs0017(paramsMap);
                if (results != null) {
                    return results;
                }
                results = new HashMap<>();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return results;
        }

        @Override
        protected final void onPostExecute(Object o) {
            Map<String, Object> results = (Map<String, Object>) o;
            // Empty or STATE-less replies end in the generic revoke failure message.
            if (results.size() > 0 && results.containsKey("STATE")) {
                AppLog.info(TAG, "撤消子合同申请响应结果：" + results.toString());
                if ("000000".equals(results.get("STATE"))) {
                    showMessage(getActivity(), "撤消申请成功！");
                    JSONObject contractObject;
                    try {
                        contractObject = new JSONObject(results.get("DATAS").toString());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // On success, reloads from page 1 through loadData, under the same visible and
                    // loaded guard.
                    loadData();
                } else {    //失败
                    if (results.containsKey("MSG")) {
                        showMessage(getActivity(), results.get("MSG").toString());
                    } else {
                        showMessage(getActivity(), "撤消申请失败");
                    }
                }
            } else {
                showMessage(getActivity(), "撤消申请失败");
            }
            super.onPostExecute(results);
        }
    }
}
