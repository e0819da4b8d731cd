/*
 * Shows contracts page by page in a pull-to-refresh list, with the search side chosen by the
 * "type" argument. loadData resets the page counter and calls loadPage. loadPage runs a
 * LoadContractListTask, which calls sendJs0003 in the background and then replaces or extends
 * dataList from the returned JSON. handleMessage opens AtyContractApply or AtyContractFlowDetails
 * with the selected row for messages 10009 and 10010. onCreate and onCreateView must both have run
 * before any loading.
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
import com.quarilia.mit_atrade.contract.activity.AtyContractApply;
import com.quarilia.mit_atrade.contract.activity.AtyContractFlowDetails;
import com.quarilia.mit_atrade.contract.adapter.ContractListAdapter;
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

public class FragAllContract extends FragmentBase {
    /**
     * The same instance is passed to the adapter, so it is only cleared or appended to, never
     * replaced.
     */
    private ArrayList<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
    private PullToRefreshListView listView;
    private Handler handler;
    private ContractListAdapter<Map<String, String>> adapter;
    private View rootView;
    private int type;
    private static final String TAG = AppLog.makeTag(FragTransferContract.class);
    private UserAccount userInfo;
    /**
     * Starts at 0, and loadData pre-increments it, so the first request asks for page 1.
     */
    int pageIndex = 0;

    /**
     * 重置列表：页号归零，清空已加载的行
     */
    static void resetList(FragAllContract fragment) {
        fragment.pageIndex = 0;
        fragment.dataList.clear();
        // adapter is assigned in onCreateView, so this can only run after that.
        fragment.adapter.notifyDataSetChanged();
    }

    /**
     * onCreateView reads "type" back from these arguments, so the fragment has to be created
     * through this method.
     */
    public static FragAllContract newInstance(int type) {
        AppLog.log(TAG, "newInstance IS CALLED .");
        FragAllContract frag = new FragAllContract();
        Bundle args = new Bundle();
        args.putInt("type", type);
        frag.setArguments(args);
        return frag;
    }

    // 处理列表项按钮发来的消息，打开对应页面
    void handleMessage(Message msg) {
        // Both cases take the SerializableMap under "MAP", keep it in selectedMap, and pass it on
        // under the same key with OPT "transfer" and BUYORSAL "B"; they differ only in the
        // activity started. Any other code is ignored.
        switch (msg.what) {
            case 10009:
                if (msg.getData() != null) {
                    selectedMap = ((SerializableMap) msg.getData().getSerializable("MAP")).getMap();
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    SerializableMap sm = new SerializableMap();
                    sm.setMap(selectedMap);
                    bundle.putSerializable("MAP", sm);
                    bundle.putString("OPT", "transfer");
                    bundle.putString("BUYORSAL", "B");
                    intent.putExtras(bundle);
                    intent.setClass(context, AtyContractApply.class);
                    context.startActivity(intent);
                }
                break;
            case 10010:
                if (msg.getData() != null) {
                    selectedMap = ((SerializableMap) msg.getData().getSerializable("MAP")).getMap();
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    SerializableMap sm = new SerializableMap();
                    sm.setMap(selectedMap);
                    bundle.putSerializable("MAP", sm);
                    bundle.putString("OPT", "transfer");
                    bundle.putString("BUYORSAL", "B");
                    intent.putExtras(bundle);
                    intent.setClass(context, AtyContractFlowDetails.class);
                    context.startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The parameter goes into the request, and the page it sent decides whether results
     * replace the list or are appended.
     */
    final void loadPage(int pageIndex) {
		// An AsyncTask can execute only once. A PENDING task is therefore started, a FINISHED one
		// is replaced, and a request made while one is RUNNING is only logged and dropped, so at
		// most one page request is in flight.
		if (loadTask == null) {
			loadTask = new LoadContractListTask();
		}
		// With no network, a toast is shown and the list and pageIndex are left as they are.
		if (TradeFormatUtils.isNetworkAvailable(context)) {
			if (loadTask.getStatus() == AsyncTask.Status.PENDING) {
				loadTask.execute("" + type, "" + pageIndex);
			} else if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {
				AppLog.d(TAG, "mGetHisDealTask() is running");
			} else if (loadTask.getStatus() == AsyncTask.Status.FINISHED) {
				loadTask = new LoadContractListTask();
				loadTask.execute("" + type, "" + pageIndex);
			}
		} else {
			showToast(R.string.network_except);
		}
	}

    @Override
    protected final void loadData() {
        // Loads only once onCreateView has set loaded and while visible is true. The list is not
        // cleared here; the page-1 response clears it when it arrives.
        if (visible && loaded) {
            pageIndex = 0;
            loadPage(++pageIndex);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.log(TAG, "onCreate IS CALLED .");
        // Must exist before onCreateView, which hands it to the adapter.
        handler = new AllContractHandler(this);
        userInfo = ATradeApp.settings.getUserAccount();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        type = getArguments().getInt("type");
        rootView = inflater.inflate(
                R.layout.buy_contract_frag_apply, container, false);

        adapter = new ContractListAdapter<Map<String, String>>(context,
                dataList, handler);
        adapter.setDirection("" + type);

        listView = (PullToRefreshListView) rootView
                .findViewById(R.id.tzp_subscribe_listview);

        listView.setAdapter(adapter);
        // BOTH allows pulling from either end of the list.
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        listView.setOnRefreshListener(new AllRefreshListener(this));
        // Set before loadData, which does nothing unless loaded is true.
        loaded = true;
        loadData();
        return rootView;
    }

    Map<String, String> selectedMap;

    private LoadContractListTask loadTask;

    private final class LoadContractListTask extends
            AsyncTask<String, Integer, Object> {
        /**
         * The page this task sent, so onPostExecute can tell the first page from later ones.
         */
        private int requestPage;

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected final Object doInBackground(String... params) {
            Map<String, Object> args = new HashMap<String, Object>();
            args.put("SETNO", "");
            args.put("WSETNO", "");
            args.put("WSETDATE", "");
            args.put("PLATSYSID", "");
            args.put("WAREID", "");
            args.put("WARENAME", "");
            args.put("WAREKINDID", "");
            // All other filters go out empty. Type "0" searches side "B" and any other type
            // searches "S"; for example, newInstance(1) sends "S".
            if ("0".equals(params[0])) {
                args.put("SEARCHTYPE", "B");
            } else {
                args.put("SEARCHTYPE", "S");
            }
            args.put("BAILTYPE", "");
            args.put("SETTLEFLAG", "");
            args.put("SETREQSTATE", "");
            args.put("STATE", "");
            args.put("DIFFSTATE", "");
            args.put("SETSTATE", "");
            args.put("AGT_BUYORSAL", "");
            args.put("SOURCEBILLID", "");
            args.put("PAGEINDEX", params[1]);
            // params[1] always comes from loadPage's int, so parseInt gets a plain number; each
            // page asks for 5 rows.
            requestPage = Integer.parseInt(params[1]);
            args.put("PAGESIZE", "5");
            return new ContractApi().sendJs0003(args);
        }

        @Override
        protected final void onPostExecute(Object result) {
            @SuppressWarnings("unchecked")
            Map<String, Object> values = (Map<String, Object>) result;
            super.onPostExecute(values);
            // Runs before any check, so the pull indicator stops on failure as well as on success.
            listView.onRefreshComplete();
            // Success requires STATE "000000", and DATAS must then be a JSON object whose DATA
            // field is an array of row objects.
            if (values.size() > 0 && values.containsKey("STATE")) {
                if ("000000".equals(values.get("STATE"))) {
                    try {
                        JSONObject obj = new JSONObject(values.get("DATAS")
                                .toString());
                        JSONArray arr = new JSONArray(obj.get("DATA").toString());
                        // Page 1 replaces the rows and later pages append; for example, pages 1
                        // and 2 with 5 rows each leave 10 rows.
                        if (requestPage == 1) {
                            dataList.clear();
                        }
                        for (int i = 0; i < arr.length(); i++) {
                            Map<String, String> map = new HashMap<String, String>();
                            JSONObject tmp = new JSONObject(arr.get(i)
                                    .toString());
                            // Each JSON value is stored through toString, so numbers become text
                            // and nested objects become their JSON text, giving the String-only
                            // maps the adapter reads.
                            for (Iterator<String> keys = tmp.keys(); keys.hasNext(); ) {
                                String key = keys.next();
                                map.put(key, tmp.get(key).toString());
                            }
                            dataList.add(map);
                        }
                        adapter.notifyDataSetChanged();
                        // On page 1 the list has just been cleared, so an empty array leaves it
                        // empty. On later pages the earlier rows stay, and a different toast is
                        // shown.
                        if (arr.length() == 0) {
                            if (requestPage == 1) {
                                showToast("\u6682\u65e0\u6570\u636e");
                            } else {
                                showToast("\u6ca1\u6709\u66f4\u591a\u6570\u636e\u4e86");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (values.containsKey("MSG") && values.get("MSG") != null) {
                    // A failed STATE that has a MSG shows that message; otherwise the whole
                    // response is only logged.
                    showToast(values.get("MSG").toString());
                } else {
                    Log.e(TAG, "\u83b7\u53d6\u5f85\u7533\u8bf7\u5217\u8868\u54cd\u5e94\u5931\u8d25\uff1a" + values.toString());
                }
            } else {
                Log.e(TAG, "\u83b7\u53d6\u5f85\u7533\u8bf7\u5217\u8868\u54cd\u5e94\u5f02\u5e38\uff1a" + values.toString());
            }
        }
    }
}
