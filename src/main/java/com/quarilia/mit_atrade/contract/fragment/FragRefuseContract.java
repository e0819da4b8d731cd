/*
 * Shows a paged, pull-to-refresh list of contract rows fetched from the server, and turns actions
 * on those rows into a confirmation request or a jump to another screen. loadData starts at page
 * 1, and loadPage runs a PendingListTask. That task flattens each result row into a string map in
 * dataList, which the adapter displays. The adapter is given the Handler built in onCreate, so
 * onCreate must run before onCreateView. Messages decoded by handleMessage store the chosen row in
 * data and then either open a confirm dialog or start an activity carrying that row. ConfirmTask
 * sends one row's SETNO and reloads page 1 when it succeeds.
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
import com.quarilia.mit_atrade.contract.activity.AtyContractApply;
import com.quarilia.mit_atrade.contract.activity.AtyContractFlowDetails;
import com.quarilia.mit_atrade.contract.adapter.RefuseContractAdapter;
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
 * 待拒绝页面
 */
public class FragRefuseContract extends FragmentBase {
    private final static String TAG = AppLog.makeTag(FragRefuseContract.class);

    private View rootView;
    private PullToRefreshListView listView;
    private RefuseContractAdapter<Map<String, String>> adapter;
    /**
     * Reused while it is still PENDING and replaced once it is FINISHED, because an AsyncTask
     * instance can execute only once.
     */
    private PendingListTask listTask;
    /**
     * Shared by the adapter, which displays it, and by PendingListTask, which clears it for page 1
     * and appends later pages; both changes happen on the UI thread in onPostExecute.
     */
    private ArrayList<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
    private UserAccount account;
    /**
     * Read from the arguments in onCreateView; 0 queries with SEARCHTYPE B and any other value
     * with S, and it is also handed to the adapter as its direction string.
     */
    private int type;
    /**
     * Row most recently picked through a handler message; each handled message overwrites it.
     */
    Map<String, String> data;
    private Handler handler;
    /**
     * Page most recently requested by loadData, which resets it to 0 and pre-increments it so the
     * first request is page 1.
     */
    int pageIndex = 0;

    /**
     * Created lazily on the first 10008 message and then reused; both buttons get new listeners on
     * every such message.
     */
    ConfirmDialog dialog;

    /**
     * 处理列表项通过 Handler 发来的操作消息
     */
    static void handleMessage(FragRefuseContract fragment, Message msg) {
        // Each handled code expects the row in the message Bundle under MAP as a SerializableMap.
        // 10008 asks for confirmation, 10009 opens AtyContractApply and 10010 opens
        // AtyContractFlowDetails, the last two with OPT transfer and BUYORSAL B. Other codes are
        // ignored.
        switch (msg.what) {
            case 10008:
                if (msg.getData() != null) {
                    fragment.data = ((SerializableMap) msg.getData().getSerializable("MAP")).getMap();
                    if (fragment.dialog == null) {
                        fragment.dialog = new ConfirmDialog(fragment.getActivity());
                    }
                    fragment.dialog.setMessage("确认要提交？");
                    fragment.dialog.setNegativeButton("取消", new RefuseCancelListener(fragment));
                    fragment.dialog.setPositiveButton("确定", new RefuseConfirmListener(fragment));
                    fragment.dialog.create(Boolean.valueOf(true)).show();
                }
                break;
            case 10009:
                if (msg.getData() != null) {
                    fragment.data = ((SerializableMap) msg.getData().getSerializable("MAP")).getMap();
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The row is rewrapped in a new SerializableMap so it travels in the Intent
                    // extras under the same MAP key.
                    SerializableMap map = new SerializableMap();
                    map.setMap(fragment.data);
                    bundle.putSerializable("MAP", map);
                    bundle.putString("OPT", "transfer");
                    bundle.putString("BUYORSAL", "B");
                    intent.putExtras(bundle);
                    intent.setClass(fragment.context, AtyContractApply.class);
                    fragment.context.startActivity(intent);
                }
                break;
            case 10010:
                if (msg.getData() != null) {
                    fragment.data = ((SerializableMap) msg.getData().getSerializable("MAP")).getMap();
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    SerializableMap map = new SerializableMap();
                    map.setMap(fragment.data);
                    bundle.putSerializable("MAP", map);
                    bundle.putString("OPT", "transfer");
                    bundle.putString("BUYORSAL", "B");
                    intent.putExtras(bundle);
                    intent.setClass(fragment.context, AtyContractFlowDetails.class);
                    fragment.context.startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets pageIndex back to 0 and returns that 0, so a caller can reset the page and use the
     * value in one expression.
     */
    static int resetPageIndex(FragRefuseContract fragment) {
        fragment.pageIndex = 0;
        return 0;
    }

    /**
     * Stores type in the arguments Bundle rather than in a field, so onCreateView can still read
     * it after Android recreates the fragment.
     */
    public static FragRefuseContract newInstance(int type) {
        AppLog.log(TAG, "newInstance IS CALLED .");
        FragRefuseContract frag = new FragRefuseContract();
        Bundle args = new Bundle();
        args.putInt("type", type);
        frag.setArguments(args);
        return frag;
    }

    final void loadPage(int page) {
        if (listTask == null) {
            listTask = new PendingListTask();
        }

        // With no network, no task runs and a toast is shown. If a request is already RUNNING,
        // this call only logs a warning and the requested page is not fetched.
        if (TradeFormatUtils.isNetworkAvailable(this.context)) {
            if (listTask.getStatus() == AsyncTask.Status.PENDING) {
                // Both values are sent as strings: the type, then the page number, which
                // doInBackground parses back with Integer.parseInt.
                listTask.execute(new String[] { "" + type, page + "" });
            } else if (listTask.getStatus() == AsyncTask.Status.RUNNING) {
                AppLog.warn(TAG, "mGetHisDealTask() is running");
            } else if (listTask.getStatus() == AsyncTask.Status.FINISHED) {
                listTask = new PendingListTask();
                listTask.execute(new String[] { "" + type, page + "" });
            }
        } else {
            showToast(R.string.network_except);
        }
    }

    /**
     * Loads only once the fragment is both visible and has its view built. onCreateView sets
     * loaded and then calls this, so the first load happens there if the fragment is already
     * visible.
     */
    @Override
    protected final void loadData() {
        if (visible && loaded) {
            pageIndex = 0;
            loadPage(++pageIndex);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.log(TAG, "onCreate IS CALLED .");
        // 处理事务
        handler = new RefuseHandler(this);
        account = ATradeApp.settings.getUserAccount();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        type = getArguments().getInt("type");
        rootView = inflater.inflate(R.layout.buy_contract_frag_apply, container, false);
        adapter = new RefuseContractAdapter<Map<String, String>>(context, dataList, handler);
        adapter.setDirection(type + "");
        listView = (PullToRefreshListView) rootView.findViewById(R.id.tzp_subscribe_listview);
        listView.setAdapter(adapter);
        // Mode BOTH lets the user pull from either end of the list; what each pull loads is
        // decided by RefuseRefreshListener, which receives this fragment.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new RefuseRefreshListener(this));

        // Must be set before loadData, whose guard checks it.
        loaded = true;

        loadData();

        return rootView;
    }

    /**
     * 待申请异步任务类
     */
    private final class PendingListTask extends AsyncTask {
        /**
         * Parsed in doInBackground and read back in onPostExecute; each task instance serves
         * exactly one page.
         */
        private int requestPage;
        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Builds the query with empty filters except SEARCHTYPE, DIFFSTATE 2, the page index and a
         * page size of 5, then returns the sendJs0003 result unchanged.
         */
        @Override
        protected final Object doInBackground(Object[] params) {
            String[] arr = (String[]) params;
            Map<String, Object> parameters = new HashMap<String, Object>();
            parameters.put("SETNO", "");
            parameters.put("WSETNO", "");
            parameters.put("WSETDATE", "");
            parameters.put("PLATSYSID", "");
            parameters.put("WAREID", "");
            parameters.put("WARENAME", "");
            parameters.put("WAREKINDID", "");
            if ("0".equals(arr[0])) {
                parameters.put("SEARCHTYPE", "B");
            } else {
                parameters.put("SEARCHTYPE", "S");
            }
            parameters.put("BAILTYPE", "");
            parameters.put("SETTLEFLAG", "");
            parameters.put("SETREQSTATE", "");
            parameters.put("STATE", "");
            parameters.put("DIFFSTATE", "2");
            parameters.put("SETSTATE", "");
            parameters.put("AGT_BUYORSAL", "");
            parameters.put("SOURCEBILLID", "");
            parameters.put("PAGEINDEX", arr[1]);
            requestPage = Integer.parseInt(arr[1]);
            parameters.put("PAGESIZE", "5");
            ContractApi api = new ContractApi();
            return api.sendJs0003(parameters);
        }

        /**
         * Runs on the UI thread, so it may touch listView, dataList and the adapter directly.
         */
        @Override
        protected final void onPostExecute(Object result) {
            Map<String, Object> resultMap = (Map<String, Object>) result;

            super.onPostExecute(resultMap);

            // Ends the refresh indicator before any check, so it stops on failed responses as well
            // as successful ones.
            listView.onRefreshComplete();

            // An empty map, or one without STATE, is treated as a malformed response and is only
            // logged.
            if (resultMap.size() > 0 && resultMap.containsKey("STATE")) {

                Object state = resultMap.get("STATE");
                if ("000000".equals(state)) {
                    try {
                        // DATAS holds JSON text whose DATA member is converted to text again and
                        // reparsed as an array.
                        JSONObject json = new JSONObject(resultMap.get("DATAS").toString());
                        JSONArray jsonarr = new JSONArray(json.get("DATA").toString());
                        // The page this request sent decides, not pageIndex when the response
                        // arrives. Page 1 replaces the list; any later page appends to it.
                        if (requestPage == 1) {
                            dataList.clear();
                        }
                        for (int i = 0; i < jsonarr.length(); i++) {
                            Map<String, String> mapObj = new HashMap<String, String>();
                            JSONObject jsonobject = new JSONObject(jsonarr.get(i).toString());
                            Iterator iter = jsonobject.keys();
                            String key0 = null;
                            while (iter.hasNext()) {
                                key0 = (String) iter.next();
                                Object value = jsonobject.get(key0);
                                // Every value is stored through toString, so numbers and nested
                                // objects become strings; for example, {"SETNO":12} gives SETNO
                                // mapped to "12".
                                mapObj.put(key0, value.toString());
                            }
                            dataList.add(mapObj);
                        }
                        // Called even for an empty page, so an empty page 1 shows the list as
                        // cleared.
                        adapter.notifyDataSetChanged();
                        // An empty page 1 means there are no rows at all; an empty later page
                        // means the end of the list was reached.
                        if (jsonarr.length() == 0) {
                            if (requestPage == 1) {
                                showToast("暂无数据");

                            } else {
                                showToast("没有更多数据了");
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A server MSG is shown to the user; otherwise the whole response is only
                    // logged.
                    if (resultMap.containsKey("MSG") && resultMap.get("MSG") != null) {
                        String errMsg = resultMap.get("MSG").toString();
                        showToast(errMsg);
                    } else {
                        Log.e(TAG, "获取待申请列表响应失败：" + resultMap.toString());
                    }
                }
            } else {
                Log.e(TAG, "获取待申请列表响应异常：" + resultMap.toString());
            }
        }
    }

    /**
     * 待申请确认
     */
    final class ConfirmTask extends AsyncTask {

        /**
         * params[0] is sent as SETNO. An exception or a null API result leaves an empty map, which
         * onPostExecute reports as a failure.
         */
        @Override
        protected final Object doInBackground(Object[] params) {
            String[] arr = (String[]) params;
            Map<String, Object> resultMap = new HashMap<String, Object>();
            Map<String, Object> parameters = new HashMap<String, Object>();
            parameters.put("SETNO", arr[0]);
            try {
                ContractApi api = new ContractApi();
                resultMap = api.sendJs0007(parameters);
                if (resultMap == null) {
                    resultMap = new HashMap<String, Object>();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultMap;
        }

        @Override
        protected final void onPostExecute(Object result) {
            Map<String, Object> resultMap = (Map<String, Object>) result;
            // An empty map, a missing STATE and a non-success STATE each end in a message; only a
            // STATE of 000000 counts as success.
            if (resultMap.size() > 0) {
                if (resultMap.containsKey("STATE")) {

                    AppLog.log(TAG, "确认响应结果：" + resultMap.toString());
                    Object state = resultMap.get("STATE");
                    if ("000000".equals(state)) {
                        showMessage(getActivity(), "确认成功！");
                        try {
                            new JSONObject(resultMap.get("DATAS").toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reloads from page 1 so the list reflects the server after the
                        // confirmation; the load still needs the fragment to be visible and
                        // loaded.
                        loadData();
                    } else {
                        if (resultMap.containsKey("MSG")) {
                            showMessage(getActivity(), resultMap.get("MSG").toString());
                        } else {
                            showMessage(getActivity(), "确认申请失败");
                        }
                    }
                } else {
                    showMessage(getActivity(), "确认申请失败");
                }
            } else {
                showMessage(getActivity(), "确认申请失败");
            }
            super.onPostExecute(resultMap);
        }
    }
}
