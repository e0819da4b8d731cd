/*
 * Lists a trader's orders in a pull-to-refresh list, five per server page. Creating the view
 * resets pageIndex and calls loadPage for page 1. loadPage runs an OrderQueryLoadTask that posts
 * the trader id, trade password, page number and a fixed page size to SaleApiClient.queryOrders
 * off the UI thread. onPostExecute then clears, appends to or leaves dataList depending on
 * pageIndex and whether rows came back. The refresh listener receives this fragment.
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
import com.quarilia.mit_atrade.trapattern.sale.adapter.OrderQueryAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 委托单查询
 */
public class SaleFragmentOrderQuery extends FragmentBase {

    private static final String logTag = AppLog.makeTag(SaleFragmentTodayDeal.class);

    private View rootView;
    private PullToRefreshListView listView;
    private OrderQueryLoadTask loadTask;
    /**
     * Shared with the adapter by reference; rows are added or cleared here and the adapter is then
     * told to redraw.
     */
    private ArrayList<Map<String, String>> dataList =
            new ArrayList<Map<String, String>>();
    private OrderQueryAdapter<Map<String, String>> adapter;
    private UserAccount userInfo;
    /**
     * Holds the page last asked for, 1-based. It is package-private, so classes in this package
     * can read and change it.
     */
    int pageIndex = 0;

    /**
     * 加载当前页数据
     *
     * @param currentPage 当前请求的页数
     */
    final void loadPage(int currentPage) {
        if (null == loadTask) {
            loadTask = new OrderQueryLoadTask();
        }
        if (TradeFormatUtils.isNetworkAvailable(context)) {
            // Each AsyncTask runs once. A PENDING task is executed. A call made while a task is
            // RUNNING is dropped after a log line. A FINISHED task is swapped for a new one, since
            // re-executing it throws IllegalStateException.
            if (loadTask.getStatus() == AsyncTask.Status.PENDING) {
                loadTask.execute(String.valueOf(currentPage));
            } else {
                if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                    AppLog.d(logTag, "mGetHisDealTask() is running");
                } else if (loadTask.getStatus() == AsyncTask.Status.FINISHED) {
                    loadTask = new OrderQueryLoadTask();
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
        // Must run before onCreateView, which needs context for the adapter and loadPage; the
        // account read here supplies the request fields.
        context = getActivity();
        userInfo = ATradeApp.settings.getUserAccount();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sale_trade_order_query,
                container, false);

        adapter = new OrderQueryAdapter<Map<String, String>>
                (context, dataList);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.tzp_subscribe_listview);
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new OrderRefreshListener(this));
        // Counting restarts at 1 for each new view, and a successful page 1 clears rows left in
        // dataList.
        pageIndex = 0;
        loadPage(++pageIndex);
        return rootView;
    }

    /**
     * 委托单查询
     *
     */
    private final class OrderQueryLoadTask extends AsyncTask<String, Integer,
            Map<String, Object>> {

        @Override
        protected final Map<String, Object> doInBackground(final String... params) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("TRADERID", userInfo.getTraderId());
            map.put("TRADEPWD", userInfo.getTradePassword());
            map.put("PAGEINDEX", params[0]);
            // Pages are requested five rows at a time.
            map.put("PAGESIZE", "5");
            SaleApiClient apiClient = new SaleApiClient();

            return apiClient.queryOrders(map);
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected final void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            AppLog.d(logTag, JsonFormatter.formatJson(result.toString(), "  "));
            // Stops the refresh indicator before any branch, so errors and empty pages also end
            // the pull gesture.
            listView.onRefreshComplete();
            if (TradeFormatUtils.isStateOk(result)) {
                ArrayList<Map<String, String>> temp =
                        (ArrayList<Map<String, String>>) result.get("DATAS");
                if (temp != null && temp.size() > 0) {
                    // The decision reads pageIndex at completion. When it equals 1 the list is
                    // replaced; otherwise the new rows are appended.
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
                    // Steps back after an empty page. For example, pageIndex 4 with no rows
                    // becomes 3, so the next ++pageIndex requests page 4 again; an empty first
                    // page leaves 0.
                    pageIndex--;
                }
            } else {
                // Failed states are passed to the helper without touching dataList or pageIndex.
                helper.handleResponse(null, context, result, true);
            }
        }
    }
}
