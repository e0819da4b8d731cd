/*
 * Shows a pull-to-refresh list of contracts that are fetched page by page from
 * ContractApi.sendJs0003, and opens one of three activities when the list adapter posts a message
 * for a row. Loading starts in onCreateView, which calls loadData; loadData asks for page 1 once
 * the fragment is both visible and has its view. loadPage then runs a LoadPendingInvoiceTask,
 * which sends the query off the UI thread and, in onPostExecute, turns the JSON rows into string
 * maps held in dataList. The static helpers take the fragment as an argument and read or set its
 * pageIndex, selectedItem and context fields directly.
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
import com.quarilia.mit_atrade.contract.ContractApi;
import com.quarilia.mit_atrade.contract.activity.AtyContractDetails;
import com.quarilia.mit_atrade.contract.activity.AtyContractFlowDetails;
import com.quarilia.mit_atrade.contract.activity.AtySellContractConfirmOInvoice;
import com.quarilia.mit_atrade.contract.adapter.SellContractInvoiceListAdapter;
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

public class FragSellContractOInvoice extends FragmentBase {
    private static final String TAG = AppLog.makeTag(FragSellContractOInvoice.class);

    private View rootView;

    /**
     * Set from the row that a handler message carries, just before an activity is started for that
     * row; it is then wrapped in a new SerializableMap for the intent.
     */
    Map<String, String> selectedItem;


    private PullToRefreshListView listView;
    private SellContractInvoiceListAdapter<Map<String, String>> adapter;
    /**
     * The same list object is handed to the adapter in onCreateView, and onPostExecute only clears
     * it and appends to it before calling notifyDataSetChanged.
     */
    private ArrayList<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
    /**
     * Null until the first loadPage call; after that it holds the most recent task, whether
     * finished or not.
     */
    private FragSellContractOInvoice.LoadPendingInvoiceTask loadTask;
    private UserAccount accountInfo;
    /**
     * Last page number set by loadData; it starts at 0, so the pre-increment there gives 1.
     */
    int pageIndex = 0;

    /**
     * Created in onCreate, so it exists by the time onCreateView passes it to the adapter.
     */
    private Handler mHandler;

    /**
     * Sets pageIndex back to 0 and returns that 0, so a reset and the new value can be used in one
     * expression; it does not start a load.
     */
    static int resetPageIndex(FragSellContractOInvoice fragment) {
        fragment.pageIndex = 0;
        return 0;
    }

    /**
     * 处理列表项操作：流水详情、确认开票、合同详情
     */
    static void handleMessage(FragSellContractOInvoice fragment, Message message) {
        // Each handled message must carry a SerializableMap under "MAP" in its data. The row map
        // is kept in selectedItem and passed on in a new bundle; a what value not listed here is
        // ignored.
        switch (message.what) {
            case 10010:
                if (message.getData() != null) {
                    fragment.selectedItem = ((SerializableMap) message.getData().getSerializable("MAP")).getMap();
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    SerializableMap map = new SerializableMap();
                    map.setMap(fragment.selectedItem);
                    bundle.putSerializable("MAP", map);
                    bundle.putString("OPT", "transfer");
                    bundle.putString("BUYORSAL", "B");
                    intent.putExtras(bundle);
                    intent.setClass(fragment.context, AtyContractFlowDetails.class);
                    fragment.context.startActivity(intent);
                }
                break;
            case 10017:
                if (message.getData() != null) {
                    fragment.selectedItem = ((SerializableMap) message.getData().getSerializable("MAP")).getMap();
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    SerializableMap map = new SerializableMap();
                    map.setMap(fragment.selectedItem);
                    bundle.putSerializable("MAP", map);
                    // Same bundle shape as the flow-details case, but with OPT "applyfor", and it
                    // opens the invoice-confirmation activity.
                    bundle.putString("OPT", "applyfor");
                    bundle.putString("BUYORSAL", "B");
                    intent.putExtras(bundle);
                    intent.setClass(fragment.context, AtySellContractConfirmOInvoice.class);
                    fragment.context.startActivity(intent);
                }
                break;
            case 10021:
                if (message.getData() != null) {
                    fragment.selectedItem = ((SerializableMap) message.getData().getSerializable("MAP")).getMap();
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    SerializableMap map = new SerializableMap();
                    map.setMap(fragment.selectedItem);
                    // Unlike the other two cases, the contract-details activity gets the row under
                    // "DATAS", along with "S" and a SUB_CONTRACT marker.
                    bundle.putSerializable("DATAS", map);
                    bundle.putString("BUYORSAL", "S");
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
     * 获取合同列表
     */
    final void loadPage(int pageIndex) {
        // Created lazily, so the first call finds a PENDING task and executes it directly.
        if (loadTask == null) {
            loadTask = new FragSellContractOInvoice.LoadPendingInvoiceTask();
        }
        // Without a network only a toast is shown and no task is started.
        if (TradeFormatUtils.isNetworkAvailable(context)) {
            // An AsyncTask can be executed only once, so a FINISHED task is replaced with a new
            // one. A page-1 request made while a task is RUNNING cancels that task and starts a
            // new one; any other request made then is dropped rather than queued.
            if (loadTask.getStatus() == AsyncTask.Status.PENDING) {
                loadTask.execute(String.valueOf(pageIndex));
            } else if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                if (pageIndex == 1) {
                    // With cancel(false) the old background call still completes, but AsyncTask
                    // then calls onCancelled instead of onPostExecute, so its rows never reach
                    // dataList.
                    loadTask.cancel(false);
                    loadTask = new FragSellContractOInvoice.LoadPendingInvoiceTask();
                    loadTask.execute(String.valueOf(pageIndex));
                } else {
                    // For example, a request for page 2 made while page 1 is still loading ends
                    // here with only a log line, so the caller has to ask again later.
                    AppLog.debug(TAG, "mGetHisDealTask() is running");
                }
            } else if (loadTask.getStatus() == AsyncTask.Status.FINISHED) {
                loadTask = new FragSellContractOInvoice.LoadPendingInvoiceTask();
                loadTask.execute(String.valueOf(pageIndex));
            }
        } else {
            showToast(R.string.network_except);
        }
    }

    public static FragSellContractOInvoice newInstance() {
        FragSellContractOInvoice frag = new FragSellContractOInvoice();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    protected final void loadData() {
        // visible and loaded come from FragmentBase, and loaded is set in onCreateView, so a call
        // made before the view exists does nothing. For example, if pageIndex is 3 after paging,
        // it is reset to 0 and then incremented, "1" is requested, and onPostExecute clears the
        // list before adding rows.
        if (visible && loaded) {
            pageIndex = 0;
            loadPage(++pageIndex);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new SellContractInvoiceHandler(this);
        // This context is used later to build the adapter and to start activities from
        // handleMessage.
        context = getActivity();
        accountInfo = ATradeApp.settings.getUserAccount();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.sell_contract_frag_apply, container, false);

        adapter = new SellContractInvoiceListAdapter(context, dataList, mHandler);
        //注册一个监听器
        listView = (PullToRefreshListView) rootView.findViewById(R.id.tzp_subscribe_listview);
        listView.setAdapter(adapter);
        // BOTH allows pulling from the top and from the bottom, and both gestures go to the
        // listener set below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new SellContractInvoiceRefreshListener(this));

        // loaded has to be set before loadData is called, because loadData does nothing while it
        // is false.
        loaded = true;
        loadData();

        return rootView;
    }

    /**
     * 获取卖方待开票合同列表
     */
    private final class LoadPendingInvoiceTask extends AsyncTask<String, Void, Map<String, Object>> {

        /**
         * Keeps the page this task asked for, so the result is judged by that page and not by the
         * fragment's pageIndex, which later calls can change.
         */
        private String requestedPage;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            // Every filter is sent empty except SEARCHTYPE, STATE and DIFFSTATE, so one request
            // differs from another only in PAGEINDEX.
            Map<String, Object> map = new HashMap<>();
            map.put("SETNO", "");
            map.put("WSETNO", "");
            map.put("WSETDATE", "");
            map.put("PLATSYSID", "");
            map.put("WAREID", "");
            map.put("WARENAME", "");
            map.put("WAREKINDID", "");
            map.put("SEARCHTYPE", "S");
            map.put("BAILTYPE", "");
            map.put("SETTLEFLAG", "");
            map.put("SETREQSTATE", "");
            map.put("STATE", "203");
            map.put("DIFFSTATE", "1");
            map.put("SETSTATE", "");
            map.put("AGT_BUYORSAL", "");
            map.put("SOURCEBILLID", "");
            requestedPage = params[0];
            map.put("PAGEINDEX", params[0]);
            // The page size is fixed at 5 rows and, like every other field, is sent as a string.
            map.put("PAGESIZE", "5");
            ContractApi contractApi = new ContractApi();
            // The call runs on the background thread, and its map is passed unchanged to
            // onPostExecute on the UI thread.
            Map<String, Object> rep = contractApi.sendJs0003(map);
            return rep;
        }

        @Override
        protected void onPostExecute(final Map<String, Object> resultMap) {
            super.onPostExecute(resultMap);
            // Called before any checks, so the pull indicator stops even when the response is an
            // error.
            listView.onRefreshComplete();
            //没有结果或者没有STATE
            if (resultMap.size() > 0 && resultMap.containsKey("STATE")) {
                // Only STATE "000000" counts as success; any other state goes to the MSG branch.
                if ("000000".equals(resultMap.get("STATE"))) {
                    try {
                        JSONObject datas = new JSONObject(resultMap.get("DATAS").toString());
                        AppLog.log(TAG, "卖方待开票列表数目：" + datas.get("COUNT").toString());
                        // DATA is turned into text and parsed again, which works whether it
                        // arrives as a JSON array or as a string holding array text.
                        JSONArray jArray = new JSONArray(datas.get("DATA").toString());
                        // This checks the page number that was sent with this request. Only
                        // page 1 replaces the list; every other page appends to it.
                        if ("1".equals(requestedPage)) {
                            dataList.clear();
                        }
                        for (int i = 0; i < jArray.length(); i++) {
                            Map<String, String> m = new HashMap<String, String>();
                            JSONObject j = new JSONObject(jArray.get(i).toString());
                            Iterator it = j.keys();
                            while (it.hasNext()) {
                                String key = (String) it.next();
                                // Every value is stored as its toString form, so a nested object
                                // or array becomes its JSON text and a JSON null becomes "null".
                                m.put(key, j.get(key).toString());
                            }
                            dataList.add(m);
                        }
                        //稍微更新不刷新的话，不会出来新数据
                        adapter.notifyDataSetChanged();
                        // An empty page still reaches notifyDataSetChanged above: on page 1 the
                        // list shows empty after the clear, while on a later page it stays as it
                        // was.
                        if (jArray.length() == 0) {
                            if ("1".equals(requestedPage)) {
                                showToast("暂无数据");
                            } else {
                                showToast("没有更多数据了");
                            }

                        }
                    } catch (JSONException e) {
                        // A malformed payload is only printed; the user sees no toast.
                        e.printStackTrace();
                    }
                } else {
                    // A MSG from the server is shown to the user; without one, the whole response
                    // is only logged.
                    if (resultMap.containsKey("MSG") && resultMap.get("MSG") != null) {
                        showToast(resultMap.get("MSG").toString());
                    } else {
                        Log.e(TAG, "获取待开票列表响应失败：" + resultMap.toString());
                    }
                }
            } else {
                // An empty map, or one with no STATE key, is only logged and the list is left
                // unchanged.
                Log.e(TAG, "获取待开票列表响应异常：" + resultMap.toString());
            }
        }
    }

}
