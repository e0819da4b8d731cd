/*
 * Lists a trader's past deals in a pull-to-refresh list that is filled one server page at a time.
 * onCreateView binds the adapter to dataList and requests page 1 through loadPage. loadPage starts
 * a HisDealLoadTask, which sends the trader id, trade password and page number to
 * SaleApiClient.queryHistoryPaged in the background. Back on the UI thread, the task replaces or
 * extends dataList according to pageIndex. The refresh listener is given this fragment.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.entity.UserAccount;
import com.quarilia.mit_atrade.trapattern.sale.SaleApiClient;
import com.quarilia.mit_atrade.trapattern.sale.adapter.HisDealAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 历史成交查询
 */
public class SaleFragmentHisDeal extends FragmentBase {

    private static final String logTag = AppLog.makeTag(SaleFragmentHisDeal.class);
    private View rootView;
    private PullToRefreshListView listView;
    private HisDealLoadTask loadTask;
    /**
     * The adapter gets this list by reference and the task changes it in place before notifying
     * the adapter, so reassigning the field would cut the adapter off from new rows.
     */
    private ArrayList<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
    private HisDealAdapter<Map<String, String>>
            adapter;
    private UserAccount userInfo;
    /**
     * Holds the number of the last page requested, starting at 1. It is package-private, so other
     * classes in this package can read and change it.
     */
    int pageIndex = 0;

    /**
     * 加载当前页数据
     *
     * @param currentPage 当前请求的页数
     */
    final void loadPage(int currentPage) {
        if (null == loadTask) {
            loadTask = new HisDealLoadTask();
        }
        if (TradeFormatUtils.isNetworkAvailable(context)) {
            // An AsyncTask instance runs at most once. A PENDING task is started. A RUNNING one
            // means this request is dropped with only a log line. A FINISHED one is replaced by a
            // new task, because executing it again would throw IllegalStateException.
            if (loadTask.getStatus() == AsyncTask.Status.PENDING) {
                loadTask.execute(String.valueOf(currentPage));
            } else {
                if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                    AppLog.d(logTag, "mGetHisDealTask() is running");
                } else if (loadTask.getStatus() == AsyncTask.Status.FINISHED) {
                    loadTask = new HisDealLoadTask();
                    loadTask.execute(String.valueOf(currentPage));
                }
            }
        } else {
            showToast(R.string.network_except);
        }
    }

    @Override
    protected final void loadData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is set here before onCreateView uses it for the adapter and the network check.
        // The account is read once and later used by the background task.
        context = getActivity();
        userInfo = ATradeApp.settings.getUserAccount();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sale_trade_his_deal_query, container, false);

        adapter = new HisDealAdapter<Map<String, String>>
                (context, dataList);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.tzp_subscribe_listview);
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new DealRefreshListener(this));

        // Every new view starts again from page 1, and the page-1 result clears any rows kept in
        // dataList from an earlier view.
        pageIndex = 0;
        loadPage(++pageIndex);
        return rootView;
    }

    /**
     * 历史成交查询
     *
     */
    private final class HisDealLoadTask extends AsyncTask<String, Integer,
            Map<String, Object>> {

        @Override
        protected final Map<String, Object> doInBackground(final String... params) {
            // Only the trader id, password and page number are sent; unlike the order query, no
            // page size is passed.
            Map<String, String> map = new HashMap<String, String>();
            map.put("TRADERID", userInfo.getTraderId());
            map.put("TRADEPWD", userInfo.getTradePassword());
            map.put("PAGEINDEX", params[0]);
            SaleApiClient apiClient = new SaleApiClient();
            return apiClient.queryHistoryPaged(map);
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected final void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            AppLog.d(logTag, JsonFormatter.formatJson(result.toString(), "  "));
            // Ends the refresh indicator whatever the outcome, so a failed or empty load still
            // releases the list.
            listView.onRefreshComplete();
            if (TradeFormatUtils.isStateOk(result)) {
                ArrayList<Map<String, String>> temp =
                        (ArrayList<Map<String, String>>) result.get("DATAS");
                if (temp != null && temp.size() > 0) {
                    // pageIndex is read when the result arrives, not taken from the request. Page
                    // 1 replaces the list and later pages append to it.
                    if (pageIndex == 1) {
                        dataList.clear();
                    }
                    dataList.addAll(temp);
                    adapter.notifyDataSetChanged();
                } else {
                    if (pageIndex == 1) {
                        dataList.clear();
                        adapter.notifyDataSetChanged();
                        showToast(R.string.no_data);
                    } else {
                        showToast(R.string.no_more_data);
                    }
                    // Undoes the advance for an empty page. For example, pageIndex 3 with no rows
                    // drops to 2, so a following ++pageIndex asks for page 3 again; an empty page
                    // 1 drops it to 0.
                    pageIndex--;
                }
            } else {
                // A non-OK state goes to the shared helper, and dataList and pageIndex are left
                // unchanged.
                helper.handleResponse(null, context, result, true);
            }
        }
    }

}
